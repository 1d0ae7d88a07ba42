/*
 * Looks up the favourites screen's views once from an inflated fragment_favorites root and holds
 * them as fields; inflate builds the layout and wraps it in one step.
 */
package com.prinoro.caro.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R

/** Views of fragment_favorites; a and c are the names some callers use for the button and the list. */
class FragmentFavoritesBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(R.id.rvFavorites)
    val emptyText: TextView = root.findViewById(R.id.tvFavoritesEmpty)
    val emptyImage: ImageView = root.findViewById(R.id.ivFavoritesEmpty)
    val fab: FloatingActionButton = root.findViewById(R.id.fabFavoritesTop)
    /**
     * This is the same FloatingActionButton instance as fab, not a second view, so a click
     * listener set through either name replaces the other's.
     */
    val a = fab
    val c = recyclerView

    companion object {
        /**
         * When attach is true and parent is not null, LayoutInflater returns parent itself, so
         * root is then the parent and the lookups search it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentFavoritesBinding(inflater.inflate(R.layout.fragment_favorites, parent, attach))
    }
}
