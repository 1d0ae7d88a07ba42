package com.prinoro.caro.db

import com.reactiveandroid.query.Delete
import com.reactiveandroid.query.Select

/** Palettes (in their order) and their colours. */
object PaletteRepository {
    fun getAllPalettes(): MutableList<PaletteTable> = Select.from(PaletteTable::class.java).orderBy("palette_order").fetch()

    fun getPalettes() = getAllPalettes()

    fun getPalette(id: Long): PaletteTable? = Select.from(PaletteTable::class.java).where("id=?", id).fetchSingle()

    /** The colours of palette [id], in the order they were added. */
    fun getPaletteColors(id: Long) = Select.from(PaletteColorTable::class.java).where("palette_id=?", id).orderBy("id").fetch() as ArrayList<PaletteColorTable>

    fun getPalettes(id: Long) = getPaletteColors(id)

    fun delete(id: Long) {
        Delete.from(PaletteColorTable::class.java).where("palette_id=?", id).execute()
        Delete.from(PaletteTable::class.java).where("id=?", id).execute()
    }

    /** After its colours changed: a stored palette's isEmpty becomes 1 when it has none left, else 0. */
    fun onPaletteUpdated(id: Long) {
        val palette = getPalette(id) ?: return
        palette.isEmpty = if (getPaletteColors(id).isEmpty()) 1 else 0
        palette.save()
    }

    fun notifyPaletteChanged(id: Long) = onPaletteUpdated(id)
}
