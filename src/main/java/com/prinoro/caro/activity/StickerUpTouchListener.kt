/*
 * Nudges the selected sticker upward for as long as a view stays pressed. Press creates a Handler
 * and queues StickerUpRunnable, and release or cancel removes it. The runnable reposts itself
 * through the listener's handler field, so the two classes share that field to start and end the
 * loop.
 */
package com.prinoro.caro.activity

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.prinoro.caro.views.sticker.DrawableSticker

/**
 * While pressed, moves the current sticker up 5 px every 100 ms until ACTION_UP or ACTION_CANCEL.
 */
class StickerUpTouchListener(activity: WorkSpaceActivity) : View.OnTouchListener {
    
    /**
     * Holds a value only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. The null check on
     * press keeps a repeated down from stacking loops.
     */
    var handler: Handler? = null
    val repeatRunnable: StickerUpRunnable
    
    /**
     * The runnable is built once and needs this listener, so it can read the handler field when it
     * reposts.
     */
    init {
        this.repeatRunnable = StickerUpRunnable(activity, this)
    }
    
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (motionEvent != null) {
            try {
                when (motionEvent.action) {
                    0 -> {
                        // ACTION_DOWN
                        if (handler == null) {
                            handler = Handler()
                            // There is a 100 ms wait before the first step, so a quick tap leaves
                            // the sticker in place.
                            handler?.postDelayed(repeatRunnable, 100L)
                        }
                    }
                    1, 3 -> {
                        // ACTION_UP or ACTION_CANCEL
                        if (handler != null) {
                            handler?.removeCallbacks(repeatRunnable)
                            // Resetting to null lets the next press create a fresh handler and
                            // restart the loop.
                            handler = null
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The event is never reported as consumed.
        return false
    }
    
    /**
     * Each run moves the current sticker 5 px up through its matrix and redraws the sticker view.
     */
    class StickerUpRunnable : Runnable {
        
        val activity: WorkSpaceActivity
        val touchListener: StickerUpTouchListener
        
        constructor(activity: WorkSpaceActivity, touchListener: StickerUpTouchListener) {
            this.activity = activity
            this.touchListener = touchListener
        }
        
        override fun run() {
            try {
                // A negative y translation moves the sticker up. With no current sticker, the step
                // is skipped but the loop continues.
                if (activity.binding.textStickerView.getCurrentSticker() != null) {
                    (activity.binding.textStickerView.getCurrentSticker()!! as DrawableSticker)
                        .matrix
                        .postTranslate(0.0f, -5.0f)
                    activity.binding.textStickerView.invalidate()
                }
                // Reposting every 100 ms gives about 10 steps, or 50 px upward, for each second
                // held. It stops only when onTouch removes the callback.
                touchListener.handler!!.postDelayed(this, 100L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
