/*
 * Shows or hides the DraftsFragment's floating action button from the list's first visible
 * position. Both scroll callbacks run the same check, but only onScrolled also notifies the
 * fragment through onListScrolled.
 */
package com.prinoro.caro.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the FAB once the first visible position reaches 5, hides it for earlier positions.
 */
class DraftsScrollListener(val fragment: DraftsFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val f = fragment
        try {
            val lm = f.binding!!.recyclerView.layoutManager as LinearLayoutManager
            val first = lm.findFirstVisibleItemPosition()
            if (first >= 5) {
                f.binding!!.fab.show()
            } else if (first != -1) {
                f.binding!!.fab.hide()
            }
            f.onListScrolled()
        } catch (e: Exception) {
            // A null binding or a layout manager that is not a LinearLayoutManager throws here;
            // the exception is only logged, and onListScrolled is skipped.
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val f = fragment
        try {
            val lm = f.binding!!.recyclerView.layoutManager as LinearLayoutManager
            val first = lm.findFirstVisibleItemPosition()
            if (first >= 5) {
                f.binding!!.fab.show()
            } else if (first != -1) {
                f.binding!!.fab.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
