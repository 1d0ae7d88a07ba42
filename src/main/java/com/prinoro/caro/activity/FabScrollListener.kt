/*
 * Scroll listener that shows the activity's floating button once the grid has scrolled deep enough
 * and hides it near the top. Both callbacks read the first visible position from the grid's layout
 * manager and compare it with 15. onScrolled also notifies the activity after each scroll event.
 * Cast or lookup failures are caught and logged.
 */
package com.prinoro.caro.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabScrollListener(
    val activity: LogosActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            val binding = activity.binding
            // If binding.g is not a RecyclerView with a GridLayoutManager, the cast throws and the
            // catch block only logs it.
            val gridLayoutManager = (binding.g as RecyclerView).getLayoutManager() as GridLayoutManager
            val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()
            val binding2 = activity.binding
            val floatingActionButton = binding2.d as FloatingActionButton

            // The button is only shown once the list is scrolled past the first 15 items
            if (firstVisibleItemPosition != -1 && firstVisibleItemPosition >= 15) {
                floatingActionButton.show()
            } else if (firstVisibleItemPosition != -1) {
                floatingActionButton.hide()
            }
            // Runs only if nothing above threw.
            activity.onListScrolled()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Repeats the same threshold check when the scroll state changes, but does not call
     * onListScrolled.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        try {
            val binding = activity.binding
            val gridLayoutManager = (binding.g as RecyclerView).getLayoutManager() as GridLayoutManager
            val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()
            val binding2 = activity.binding
            val floatingActionButton = binding2.d as FloatingActionButton

            if (firstVisibleItemPosition != -1 && firstVisibleItemPosition < 15) {
                floatingActionButton.hide()
            } else if (firstVisibleItemPosition != -1) {
                floatingActionButton.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
