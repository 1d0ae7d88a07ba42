/*
 * Hides the workspace options on any touch while the shadow tab layout is gone, never consuming
 * the event.
 */
package com.prinoro.caro.activity

import android.view.MotionEvent
import android.view.View

class WorkSpaceTouchListener(private val activity: WorkSpaceActivity) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val c = activity
        // 8 is View.GONE.
        if (c.binding.shadowTabLayout.visibility == 8) {
            c.hideOptions()
            return false
        }
        return false
    }
}
