/*
 * Keeps the palette's floating action button in step with the list's scroll position, and asks the
 * activity to refresh the palette on every scroll step. Both callbacks run the same show/hide
 * check, so the button is right both during a drag and after the list settles.
 */
package com.prinoro.caro.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ColorPaletteScrollListener : RecyclerView.OnScrollListener {
    
    val activity: ColorPaletteActivity
    
    constructor(activity: ColorPaletteActivity) : super() {
        this.activity = activity
    }
    
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        try {
            val layoutManager = activity.binding.recycler.getLayoutManager() as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val fab = activity.binding.fab
            // The button shows once the first visible row is at index 15 or later: 14 hides it and
            // 15 shows it. A result of -1, such as from an empty list, leaves the button as it
            // was.
            if (firstVisible != -1 && firstVisible >= 15) {
                fab.show()
            } else if (firstVisible != -1) {
                fab.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            val layoutManager = activity.binding.recycler.getLayoutManager() as LinearLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val fab = activity.binding.fab
            if (firstVisible != -1 && firstVisible >= 15) {
                fab.show()
            } else if (firstVisible != -1) {
                fab.hide()
            }
            // Runs on every onScrolled call, after the button check. A non-linear layout manager
            // makes the cast throw, and the exception is printed and swallowed.
            activity.refreshPalette()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
