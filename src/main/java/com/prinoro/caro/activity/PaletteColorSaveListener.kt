/*
 * Handles a click that stores the colour typed into colorInput: it debounces, checks the input,
 * finds or creates the colour row, creates a palette first when colorId is -1, rejects duplicates,
 * then saves and refreshes the activity. It writes to the activity's paletteList, adapter and
 * dialog, and it shares AppUtils.lastClickTime with any other handler that uses it.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.View
import android.widget.Toast
import app.util.AppUtils
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.db.PaletteColorTable
import com.prinoro.caro.db.PaletteRepository
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.views.CustomEditText

class PaletteColorSaveListener(
    private val colorInput: CustomEditText,
    private val paletteId: Long,
    private val colorId: Long,
    private val paletteName: String,
    private val order: Int,
    private val activity: ColorPaletteActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks within 350 ms of the last recorded click are dropped, including clicks recorded
        // by other handlers that use the same field.
        if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) {
            return
        }
        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
        // Only text of exactly 7 characters after trimming continues; anything else returns
        // without feedback.
        if (colorInput.text.toString().trim().length != 7) {
            return
        }
        var paletteColorTable: PaletteColorTable? = null
        try {
            // Looks up a colour row by paletteId; a query failure is logged and treated like no
            // match, so a fresh unsaved row is used.
            paletteColorTable = Select.from(PaletteColorTable::class.java)
                .where("id='" + paletteId + "'")
                .fetchSingle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (paletteColorTable == null) {
            paletteColorTable = PaletteColorTable()
        }
        // The palette link comes from colorId and replaces any value loaded above; -1 leads to
        // creating a new palette first.
        paletteColorTable.paletteId = colorId
        if (paletteColorTable.paletteId == -1L) {
            val paletteTable = PaletteTable()
            // A blank or whitespace-only name falls back to the default palette name string.
            if (paletteName.trim().length == 0) {
                paletteTable.name =
                    App.getInstance().context!!.getString(R.string.default_palette_name)
            } else {
                paletteTable.name = paletteName
            }
            paletteTable.paletteOrder = order
            // The first palette saved when none exist becomes the selected one.
            if (PaletteRepository.getAllPalettes().size == 0) {
                paletteTable.selected = 1
            }
            paletteTable.save()
            // Replaces the entry at position order, so order must be a valid index in paletteList.
            activity.paletteList[order] = paletteTable
            paletteColorTable.paletteId = paletteTable.id
        }
        val colorCode = colorInput.text.toString().trim()
        // The same color may not be added twice to one palette
        var alreadyExists = false
        try {
            // Lookup failures are logged and count as no duplicate.
            alreadyExists = Select.from(PaletteColorTable::class.java)
                .where("palette_id=? AND color_name=?", paletteColorTable.paletteId, colorCode)
                .fetchSingle() != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (alreadyExists) {
            Toast.makeText(
                activity.currentActivity(), App.getInstance().context!!
                    .getString(R.string.color_already_exists_in_palette), Toast.LENGTH_SHORT
            ).show()
            // Returns without saving the colour; a palette created above stays saved.
            return
        }
        paletteColorTable.colorName = colorInput.text.toString().trim()
        paletteColorTable.save()
        // Every saved palette gets its list index as its order, e.g. saved entries at indices 0
        // and 2 get orders 0 and 2; entries with id -1 are not saved.
        for (i in 0 until activity.paletteList.size) {
            val paletteTable2 = activity.paletteList[i] as PaletteTable
            if (paletteTable2.id != -1L) {
                paletteTable2.paletteOrder = i
                paletteTable2.save()
            }
        }
        // Clears the field so the next colour can be typed.
        colorInput.setText("")
        if (activity.adapter != null) {
            activity.adapter!!.notifyItemChanged(order)
        }
        val dialog = activity.dialog
        if (dialog != null && dialog.isShowing) {
            activity.dialog!!.dismiss()
        }
        // The repository is told last, after the colour and the palette orders are saved.
        PaletteRepository.onPaletteUpdated(paletteColorTable.paletteId)
    }
}
