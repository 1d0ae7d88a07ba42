package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Views of fragment_sub_category. */
class ActionItemBinding(val root: ConstraintLayout, val fab: FloatingActionButton, val recyclerView: RecyclerView, val emptyView: TextView)
