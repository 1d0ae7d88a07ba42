/*
 * Follows scrolling of a staggered grid for a BaseRecyclerAdapter. It records the first span's
 * first visible position and the total item count on the adapter, and sets loadRequested when the
 * list nears its end. It also toggles the floating action button: the button shows once the first
 * visible position reaches 15, hides below that, and is left unchanged at -1.
 */
package com.prinoro.caro.base

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton

class StaggeredScrollListener(
    private val adapter: BaseRecyclerAdapter<*>,
    private val layoutManager: StaggeredGridLayoutManager,
    private val fab: FloatingActionButton?
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // findFirstVisibleItemPositions fills one entry per span, and only span 0 is used.
        val visible = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(visible)
        val firstVisibleItem = visible[0]
        adapter.firstVisiblePosition = firstVisibleItem
        if (newState == 0) {
            // When newState is 0, the item count is refreshed here as well.
            adapter.lastVisiblePosition = layoutManager.itemCount
        }
        var firstVisibleItem2 = adapter.firstVisiblePosition
        if (fab != null) {
            // First visible 20 shows the button, 10 hides it, and -1, when no item is visible,
            // changes nothing.
            if (firstVisibleItem2 == -1 || firstVisibleItem2 < 15) {
                if (firstVisibleItem2 != -1) {
                    fab.hide()
                }
            } else {
                fab.show()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and horizontal-only motion return early, so counts and the load flag
        // update only while moving down.
        if (dy <= 0) return
        adapter.lastVisiblePosition = layoutManager.itemCount
        val visible = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(visible)
        val firstVisibleItem = visible[0]
        adapter.firstVisiblePosition = firstVisibleItem
        // With 60 items, first visible 30 gives 60 <= 55, which is false; at 40 it gives 60 <= 65
        // and the flag is set, and nothing here clears it.
        if (!adapter.loadRequested && adapter.lastVisiblePosition <= firstVisibleItem + adapter.pageSize ) {
            adapter.loadRequested = true
        }
        if (fab != null) {
            var firstVisibleItem2 = adapter.firstVisiblePosition
            if (firstVisibleItem2 == -1 || firstVisibleItem2 < 15) {
                if (firstVisibleItem2 != -1) {
                    fab.hide()
                }
            } else {
                fab.show()
            }
        }
    }

}
