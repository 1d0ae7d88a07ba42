/*
 * Mirrors a RecyclerView's scroll position into a BaseRecyclerAdapter. Every callback refreshes
 * firstVisiblePosition, and only settled ones also refresh lastVisiblePosition. The same pass may
 * raise loadRequested and toggle the optional button.
 */
package com.prinoro.caro.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Keeps the adapter's visible positions with a list; the button shows from item 15 on. */
open class LinearScrollListener(
    private val adapter: BaseRecyclerAdapter<*>,
    private val layoutManager: LinearLayoutManager,
    private val fab: FloatingActionButton?
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = update(newState == RecyclerView.SCROLL_STATE_IDLE)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls count as settled while moving; after an upward scroll,
        // lastVisiblePosition waits until the list goes idle.
        if (dy > 0) update(true)
    }

    private fun update(settled: Boolean) {
        adapter.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        if (settled) adapter.lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // Example: first 10, pageSize 20 and last 25 give 25 <= 30, so loadRequested turns true;
        // nothing here sets it back.
        if (!adapter.loadRequested && adapter.lastVisiblePosition <= adapter.firstVisiblePosition + adapter.pageSize) adapter.loadRequested = true
        val first = adapter.firstVisiblePosition
        // -1 is RecyclerView.NO_POSITION and leaves the button as it is.
        if (fab != null && first != -1) if (first < 15) fab.hide() else fab.show()
    }
}
