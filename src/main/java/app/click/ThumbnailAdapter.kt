/*
 * Lists FilterItem names as padded text rows whose selected state mirrors each item's isSelected
 * flag. A tap goes to SelectionClickListener with the position and the item. setSelectedFilter
 * marks by exact name, while indexOfFilter ignores case. selectItem scrolls the scroller and then
 * redraws every row.
 */
package app.click

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.activity.StickerScroller
import com.prinoro.caro.model.FilterItem

/** The filters offered under a photo or layer; a tap selects one and the scroller applies it. */
class ThumbnailAdapter(val items: ArrayList<FilterItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var scroller: StickerScroller? = null

    /**
     * Returns -1 when no name matches, and "SEPIA" finds "Sepia".
     */
    fun indexOfFilter(name: String) = items.indexOfFirst { it.filterName.equals(name, true) }

    /**
     * Case-sensitive, unlike indexOfFilter. Every item is rewritten, so a name matching none
     * leaves nothing selected.
     */
    fun setSelectedFilter(name: String) = items.forEach { it.isSelected = it.filterName == name }

    fun selectItem(position: Int) {
        scroller?.scrollToItem(position)
        // Redraws all rows so that selection flags written earlier become visible.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].filterName
        holder.itemView.isSelected = items[position].isSelected
        holder.itemView.setOnClickListener(SelectionClickListener(position, this, items[position]))
    }
}
