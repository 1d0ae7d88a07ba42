package com.prinoro.caro.activity

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

// Claims every touch event, so the list's children receive none.
class NoInterceptTouchListener : RecyclerView.SimpleOnItemTouchListener() {
    /**
     * Returning true sends each event to onTouchEvent, which this class leaves empty.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true
    }
}
