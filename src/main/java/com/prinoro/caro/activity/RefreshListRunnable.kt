/*
 * Runnable that refreshes the logo list screen of LogosActivity in one of two modes. Mode 0 jumps
 * the list back to the top and expands the app bar. Any other mode refreshes the adapter, switches
 * the empty-state view and shows or hides the floating button by scroll depth.
 */
package com.prinoro.caro.activity

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

class RefreshListRunnable(
    private val activity: LogosActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val recyclerView = activity.binding.g as RecyclerView?
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0)
                    ViewCompat.setElevation(activity.binding.a as AppBarLayout, 0.0f)
                    (activity.binding.a as AppBarLayout).setExpanded(true, true)
                }
                return
            }
            else -> {
                activity.adapter!!.notifyDataSetChanged()
                val list = activity.logos
                // updateEmptyState gets true when there is at least one logo, while binding.e is
                // made visible only for an empty list.
                activity.updateEmptyState(list.size > 0)
                (activity.binding.e as LinearLayoutCompat).visibility = if (list.size == 0) View.VISIBLE else View.GONE
                // The cast to GridLayoutManager throws if the list uses another layout manager,
                // and the catch keeps that from undoing the refresh done above.
                try {
                    val lm = (activity.binding.g as RecyclerView).layoutManager as GridLayoutManager
                    val firstVisibleItem = lm.findFirstVisibleItemPosition()
                    // A position of -1 (no visible row) leaves the button as it is, 0 to 14 hides
                    // it, and 15 or more shows it; for example, position 20 shows it and position
                    // 3 hides it.
                    if (firstVisibleItem == -1 || firstVisibleItem < 15) {
                        if (firstVisibleItem != -1) {
                            (activity.binding.d as FloatingActionButton).hide()
                        }
                    } else {
                        (activity.binding.d as FloatingActionButton).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
    }
}
