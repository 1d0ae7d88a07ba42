package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A tap on a bottom-panel item (kind 0) or a sub-category row (other kinds): tells the adapter's item listener. */
class HolderClickListener(
    val position: Int,
    val kind: Int,
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.adapterPosition == -1) return
        val listener = if (kind == 0) (adapter as BottomPanelAdapter).itemClickListener else (adapter as SubCategoryAdapter).clickListener
        // A sub-category row passes its item's id (the background's colour types use it).
        listener?.onItemClick(null, view, position, if (kind == 0) adapter.getItemId(position) else (adapter as SubCategoryAdapter).items[position].id.toLong())
    }
}
