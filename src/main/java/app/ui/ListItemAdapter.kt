/*
 * Builds each row in code as a ConstraintLayout holding one TextView, keeps both in the small
 * Binding class, and fills the text from items. Row clicks are handed to ClickHandler along with
 * the position, 3, this adapter and the holder.
 */
package app.ui

import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** A plain list of texts; a tap on a row reaches the item listener a moment later. */
class ListItemAdapter(val items: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: AdapterView.OnItemClickListener? = null

    class Binding(val itemLayout: ConstraintLayout, val text: TextView)
    inner class ItemViewHolder(val binding: Binding) : RecyclerView.ViewHolder(binding.itemLayout)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = ConstraintLayout(parent.context)
        val text = TextView(parent.context)
        layout.addView(text)
        return ItemViewHolder(Binding(layout, text))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemViewHolder
        itemHolder.binding.text.text = items[position]
        // A new ClickHandler is set on every bind so a recycled row reports its current position
        // rather than the one it was created for.
        itemHolder.itemView.setOnClickListener(ClickHandler(position, 3, this, itemHolder))
    }
}
