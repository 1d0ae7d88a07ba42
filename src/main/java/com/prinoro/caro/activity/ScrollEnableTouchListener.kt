/*
 * On any touch of the attached view, turns scrolling on and masking off for the workspace's
 * horizontal scroll view, and returns false so the touch is not consumed.
 */
package com.prinoro.caro.activity

import android.view.MotionEvent
import android.view.View

class ScrollEnableTouchListener(val activity: WorkSpaceActivity) :
    View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        activity.binding.horizontalScrollView
            .setEnableScrolling(true)
        activity.binding.horizontalScrollView
            .setMaskScrolling(false)
        return false
    }
}
