/*
 * Shows the floating action button once the list's first visible item is at position 5 or later
 * and hides it before that, and raises the app bar of an enclosing DraftsTabsFragment as the list
 * scrolls. Button visibility is rechecked on each scroll-state change and on each downward scroll,
 * while elevation is recomputed on every scroll callback. Views are reached through
 * fragment.binding, so callbacks expect that binding to be non-null.
 */
package com.prinoro.caro.fragment

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FabScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: FavoritesFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION (an empty list or no laid-out child) leaves visibility as it was; for
        // example, first visible 7 shows the button and 3 hides it.
        if (firstVisible != RecyclerView.NO_POSITION && firstVisible >= 5) {
            fragment.binding!!.fab.visibility = View.VISIBLE
        } else if (firstVisible != RecyclerView.NO_POSITION) {
            fragment.binding!!.fab.visibility = View.GONE
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls (dy > 0) re-evaluate the button here, and upward movement is
        // picked up by onScrollStateChanged.
        if (dy > 0) {
            fragment.run {
                val firstVisible = this@FabScrollListener.layoutManager.findFirstVisibleItemPosition()
                if (firstVisible != RecyclerView.NO_POSITION && firstVisible >= 5) {
                    binding!!.fab.visibility = View.VISIBLE
                } else if (firstVisible != RecyclerView.NO_POSITION) {
                    binding!!.fab.visibility = View.GONE
                }
            }
        }

        // Lifts the parent tab fragment's app bar in step with the list's scroll offset
        try {
            val parentFragment = fragment.parentFragment
            if (parentFragment is DraftsTabsFragment) {
                val tabsFragment = parentFragment as DraftsTabsFragment
                // Elevation follows offset / 8 with integer division and is held at 8 past 64 px;
                // for example, offset 40 gives 5, offset 64 gives 8 and offset 100 gives 8.
                if (fragment.binding!!.recyclerView.computeVerticalScrollOffset() > 64) {
                    ViewCompat.setElevation(tabsFragment.binding!!.appBar, 8F)
                } else {
                    val elevation = (fragment.binding!!.recyclerView.computeVerticalScrollOffset() / 8).toFloat()
                    ViewCompat.setElevation(tabsFragment.binding!!.appBar, elevation)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
