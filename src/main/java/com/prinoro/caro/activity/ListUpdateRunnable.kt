/*
 * Runnable that finishes a list change on one of two screens, chosen by action. With 0, t must be
 * a ColorPaletteActivity: saved palettes get their list index as their order, and the list
 * refreshes and scrolls. With any other value, t must be a DraftsFragment: the removed row is
 * announced, and the empty view is toggled after a short delay. A wrong t type throws
 * ClassCastException.
 */
package com.prinoro.caro.activity

import android.view.View
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.fragment.DraftsFragment

class ListUpdateRunnable(val position: Int, val action: Int, val t: Any) :
    Runnable {
    override fun run() {
        when (this.action) {
            0 -> {

                val asd = t as ColorPaletteActivity

                // Persist the new order of every saved palette
                for (i in asd.paletteList.indices) {
                    // Entries with id -1 are skipped but still take up an index; for example
                    // [saved, unsaved, saved] stores orders 0 and 2.
                    if ((asd.paletteList[i] as PaletteTable).id != -1L) {
                        (asd.paletteList[i] as PaletteTable).paletteOrder = i
                        (asd.paletteList[i] as PaletteTable).save()
                    }
                }
                asd.paletteAdapter!!.notifyItemRangeChanged(0, asd.paletteList.size)
                asd.binding.recycler.scrollToPosition(position)
            }

            else -> {
                val asd = t as DraftsFragment
                asd.draftAdapter!!.notifyItemRemoved(position)
                try {
                    // Counts rows whose viewType is 2; if every row is of that type, or the list
                    // is empty (0 == 0), the empty layout is shown.
                    var count = 0
                    if (asd.draftList.size > 0) {
                        for (i in asd.draftList.indices) {
                            if (asd.draftList[i].viewType == 2) {
                                count++
                            }
                        }
                    }
                    // The count is taken now, but draftList.size is read 120 ms later, so a list
                    // that changes in between can tip the comparison.
                    asd.binding!!.recyclerView.postDelayed({
                        asd.listLayout.visibility = View.VISIBLE
                        if (count == asd.draftList.size) {
                            asd.binding!!.emptyLayout.visibility = View.VISIBLE
                        } else {
                            asd.binding!!.emptyLayout.visibility = View.GONE
                        }
                    }, 120)
                } catch (e3: java.lang.Exception) {
                    e3.printStackTrace()
                }
            }
        }
    }
}
