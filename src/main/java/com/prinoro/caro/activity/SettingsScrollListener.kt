/*
 * Ties the settings app bar's elevation to how far the scroll view has moved, recomputed on every
 * scroll change; any exception is printed instead of passed on.
 */
package com.prinoro.caro.activity

import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat

class SettingsScrollListener(private val activity: SettingsActivity) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        try {
            val binding = activity.binding
            val scrollView = binding.scrollView
            if (scrollView != null) {
                // Raise the app bar elevation with the scroll offset, capped at 8
                if (scrollView.computeVerticalScrollOffset() > 64) {
                    ViewCompat.setElevation(activity.binding.appBar, 8.0f)
                } else {
                    // Integer division: an offset of 40 gives elevation 5, an offset of 64 gives
                    // 8, and any offset above 64 stays at 8.
                    ViewCompat.setElevation(activity.binding.appBar, (activity.binding.scrollView.computeVerticalScrollOffset() / 8).toFloat())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
