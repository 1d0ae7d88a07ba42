/*
 * Refreshes one palette row's color list, hides its delete icon when exactly one color remains (8
 * is GONE, 0 VISIBLE), then reports the palette id as changed.
 */
package app.ui

import androidx.appcompat.widget.AppCompatImageView

import com.prinoro.caro.db.PaletteRepository

class AdapterRefreshTask(
    val holder: PaletteAdapter2.PaletteViewHolder,
    val id: Long
) : Runnable {

    override fun run() {
        holder.colorAdapter!!.notifyDataSetChanged()
        val ivDelete = holder.binding.e as AppCompatImageView
        ivDelete.setVisibility(if (holder.colors.size == 1) 8 else 0)
        PaletteRepository.notifyPaletteChanged(id)
    }
}
