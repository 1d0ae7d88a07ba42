/*
 * Runnable whose mode 0 writes each palette's list index into paletteOrder and saves it, then
 * refreshes the adapter and scrolls to position.
 */
package com.prinoro.caro.activity

import com.prinoro.caro.db.PaletteTable

// Mode 0 saves the new palette order; any other mode forwards the position to the callback.
class ReorderPaletteTask(
    val position: Int,
    val mode: Int,
    val target: Any,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val activity = target as ColorPaletteActivity
                for (i in 0 until activity.paletteList.size) {
                    val paletteTable = activity.paletteList[i] as PaletteTable
                    // Rows with id -1 are neither ordered nor saved but still use an index, so [A,
                    // unsaved, B] gives A order 0 and B order 2.
                    if (paletteTable.id != -1L) {
                        paletteTable.paletteOrder = i
                        paletteTable.save()
                    }
                }
                activity.adapter!!.notifyItemRangeChanged(0, activity.paletteList.size)
                activity.binding.recycler.scrollToPosition(position)
            }

            else -> (target as f0.e_2.e_3).b(position)
        }
    }
}
