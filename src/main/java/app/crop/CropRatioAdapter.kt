/*
 * Shows each crop ratio name as a padded text row, selected when its item is checked. Every tap is
 * routed through ClickDispatcher with this adapter, the position and kind 4.
 */
package app.crop

import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ClickDispatcher

/** The crop ratios offered over a photo; a tap tells the listener and selects the ratio. */
class CropRatioAdapter(val items: ArrayList<Item>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class Item(val name: String) {
        /**
         * Starts false. setSelected only writes it, so a row shows the change at its next bind.
         */
        var checked = false
        fun setSelected(value: Boolean) { checked = value }
    }

    var listener: AdapterView.OnItemClickListener? = null
    /**
     * A value of -1 means no ratio has been chosen yet.
     */
    var selectedPosition = -1

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val label = holder.itemView as TextView
        label.text = items[position].name
        label.isSelected = items[position].checked
        label.setOnClickListener(ClickDispatcher(this, position, 4))
    }
}
