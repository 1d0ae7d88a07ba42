/*
 * Runnable for the fonts screen. A nonzero kind refreshes the screen after its items change: it
 * redraws the adapter, reports whether items exist, toggles the bottom bar and sets the button
 * with the same threshold of 15 as the palette screen. Kind 0 scrolls the list back to the top and
 * re-expands the header.
 */
package com.prinoro.caro.activity

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class FontsUpdateRunnable(
    val activity: FontsActivity,
    val kind: Int
) : Runnable {

    override fun run() {
        if (kind != 0) {
            activity.adapter!!.notifyDataSetChanged()
            val items = activity.items
            activity.setHasItems(items.size > 0)
            // The bottom bar is visible only when the item list is empty.
            activity.binding.bottomBar.visibility = if (items.size == 0) View.VISIBLE else View.GONE
            try {
                val visiblePosition = ((activity.binding.divider as RecyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // -1 leaves the button unchanged, 0 to 14 hides it and 15 or more shows it.
                if (visiblePosition == -1 || visiblePosition < 15) {
                    if (visiblePosition != -1) {
                        activity.binding.fab.hide()
                    }
                } else {
                    activity.binding.fab.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // For kind 0, a null list skips the whole reset.
        val recyclerView = activity.binding.divider as RecyclerView?
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0)
            val appBarLayout = activity.binding.header as AppBarLayout
            // Elevation is set to zero before the header expands with animation.
            ViewCompat.setElevation(appBarLayout, 0.0f)
            (activity.binding.header as AppBarLayout).setExpanded(true, true)
        }
    }
}
