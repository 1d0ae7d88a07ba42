/*
 * Confirms deletion of a saved color palette: dismisses the dialog, deletes the row by id, removes
 * it from the activity's list and adapter, renumbers the remaining saved palettes, then posts
 * ActionRunnable mode 0 to the recycler.
 */
package com.prinoro.caro.activity

import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.db.PaletteRepository

class PaletteDeleteListener(
    private val activity: ColorPaletteActivity,
    private val paletteId: Long,
    private val position: Int
) : android.content.DialogInterface.OnClickListener {

    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        val colorPaletteActivity = activity
        val id = paletteId
        val pos = position

        dialog?.dismiss()

        try {
            val adapter = colorPaletteActivity.adapter
            val items = colorPaletteActivity.items

            // With no adapter, nothing is deleted.
            if (adapter == null) return

            try {
                PaletteRepository.delete(id)
                items.removeAt(pos)
                adapter.notifyItemRemoved(pos)

                // Re-number the remaining saved palettes
                for (j in items.indices) {
                    if ((items[j] as PaletteTable).id != -1L) {
                        (items[j] as PaletteTable).paletteOrder = j
                        (items[j] as PaletteTable).save()
                    }
                }
                colorPaletteActivity.binding.recycler.post(
                    ActionRunnable(colorPaletteActivity, 0)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
