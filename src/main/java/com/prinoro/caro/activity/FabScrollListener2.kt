/*
 * Toggles the list's scroll-to-top button on each scroll-state change and scroll step, showing it
 * from position 6 (the seventh item) on; scroll steps also call the activity's onListScrolled.
 */
package com.prinoro.caro.activity

class FabScrollListener2(private val activity: TemplateListActivity) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
        try {
            // Any layout manager other than LinearLayoutManager throws here, and the catch only
            // prints the trace.
            val lManager = activity.binding.recyclerView.getLayoutManager() as androidx.recyclerview.widget.LinearLayoutManager
            val firstVisibleItem = lManager.findFirstVisibleItemPosition()
            val fab = activity.binding.scrollTopButton
            
            // -1 means no visible item and leaves the button unchanged; position 5 hides it, 6
            // shows it.
            if (firstVisibleItem != -1 && firstVisibleItem >= 6) {
                fab.show()
            } else if (firstVisibleItem != -1) {
                fab.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        try {
            val lManager = activity.binding.recyclerView.getLayoutManager() as androidx.recyclerview.widget.LinearLayoutManager
            val firstVisibleItem = lManager.findFirstVisibleItemPosition()
            val fab = activity.binding.scrollTopButton
            
            if (firstVisibleItem != -1 && firstVisibleItem >= 6) {
                fab.show()
                activity.onListScrolled()
            } else if (firstVisibleItem != -1) {
                fab.hide()
                activity.onListScrolled()
            } else {
                // onListScrolled runs in every branch, even when no item is visible.
                activity.onListScrolled()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
