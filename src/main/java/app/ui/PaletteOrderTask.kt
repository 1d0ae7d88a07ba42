package app.ui

import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteTable

class PaletteOrderTask(
    val holder: PaletteAdapter2.PaletteViewHolder,
    val owner: PaletteAdapter2,
    val itemId: Long
) : Runnable {

    override fun run() {
        val colors = holder.colors
        // Append an empty slot for a new color while there is room and none exists yet
        if (!colors.isEmpty() && colors.size < 30) {
            var hasNew = false
            for (c in colors) {
                if (c.isEmpty == 1) {
                    hasNew = true
                }
            }
            if (!hasNew) {
                val newColor = PaletteColorTable()
                newColor.setEmpty(1)
                colors.add(newColor)
                holder.colorAdapter!!.notifyDataSetChanged()
            }
        }

        // Persist the current order of all saved palettes
        for (i in owner.pendingItems.indices) {
            val item = owner.pendingItems[i] as PaletteTable
            // A row with id -1 is unsaved and skipped, but it still uses up an index, so saved
            // orders can have gaps.
            if (item.id != -1L) {
                item.setPaletteOrder(i)
                item.save()
            }
        }

        // Runs as a separate task on the view's message queue, after this one.
        holder.binding.a.post(AdapterRefreshTask(holder, itemId))
    }
}
