/*
 * Shows the palette screen's floating action button only once its list has scrolled far enough,
 * and hides it near the top. Both callbacks read the first visible item position from the
 * activity's list, and each scroll also asks the activity to refresh its palette. A failed cast of
 * the layout manager or of the button lands in the catch, which only prints the stack trace.
 */
package com.prinoro.caro.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ColorPaletteScrollListener2(val activity: ColorPaletteDisplayActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        try {
         val visiblePosition = (activity.binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val fab: FloatingActionButton = activity.binding.fab as FloatingActionButton
            // Position -1 (no item visible) leaves the button as it is, 0 to 14 hides it and 15 or
            // more shows it, so position 3 hides and 20 shows.
            if (visiblePosition == -1 || visiblePosition < 15) {
                if (visiblePosition != -1) {
                    fab.hide()
                    return
                }
                return
            }
            fab.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            val visiblePosition = (activity.binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val fab: FloatingActionButton = activity.binding.fab as FloatingActionButton
            if (visiblePosition == -1 || visiblePosition < 15) {
                if (visiblePosition != -1) {
                    fab.hide()
                }
            } else {
                fab.show()
            }
            // Runs on every scroll callback after the button update, including when the position
            // is -1.
            activity.refreshPalette()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
