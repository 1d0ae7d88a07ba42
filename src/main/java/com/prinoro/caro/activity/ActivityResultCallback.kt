/*
 * Wraps one of two reactions in a String callback, selected by type. Neither reaction reads the
 * String argument.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import com.prinoro.caro.base.BaseActivity
import app.util.AppUtils

class ActivityResultCallback(
    val activity: BaseActivity,
    val type: Int
) : (String) -> Unit {

    override fun invoke(data: String) {
        when (type) {
            0 -> {
                val activity = this.activity as PreviewVideoActivity
                val requestCode = PreviewVideoActivity.REQUEST_CODE
                // For type 0 the activity must be a PreviewVideoActivity, or the cast throws. The
                // PreviewVideoRunnable is posted to the UI thread, so invoke can be called from
                // any thread.
                activity.runOnUiThread(PreviewVideoRunnable(activity, 0))
            }
            else -> {
                val activity = this.activity as WorkSpaceActivity
                val placeholder = WorkSpaceActivity.placeholderBitmap
                // Debounce shared through AppUtils.lastClickTime. A call 200 ms after the last
                // accepted one is dropped, while one at 350 ms or later goes through and resets
                // the stamp.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // Visibility 0 is View.VISIBLE. The preview is rebuilt only while the pattern
                    // panel is not visible and the workspace is unlocked, and it is reset before
                    // PreviewBitmapTask starts.
                    if (activity.binding.patternPanelLayout.getVisibility() != 0 && !activity.isLocked) {
                        activity.resetPreview()
                        PreviewBitmapTask(activity).execute()
                    }
                }
            }
        }
    }
}
