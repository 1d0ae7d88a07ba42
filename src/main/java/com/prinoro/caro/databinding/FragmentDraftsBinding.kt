package com.prinoro.caro.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R

/** Views of fragment_drafts; callers name the list recyclerView, draftsList, rvSaveImages or c, the button fab or a. */
class FragmentDraftsBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.rvDrafts)
    val draftsList = recyclerView
    val rvSaveImages = recyclerView
    val c = recyclerView
    val fab: FloatingActionButton = root.findViewById(R.id.fabDraftsTop)
    val a = fab
    val emptyLayout: View = root.findViewById(R.id.layoutDraftsEmpty)
}
