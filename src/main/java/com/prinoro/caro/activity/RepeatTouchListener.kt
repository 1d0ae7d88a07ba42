/*
 * While a view stays pressed, moves the workspace's current sticker 5 units left every 100 ms.
 * Touch down creates a Handler and posts the nudge runnable. The runnable shifts the sticker,
 * redraws and re-posts itself through the listener's handler, and up or cancel removes that
 * callback and clears the handler. onTouch always returns false, so the view still gets its own
 * handling.
 */
package com.prinoro.caro.activity

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.prinoro.caro.views.sticker.DrawableSticker

// While the view is held down, the current sticker keeps moving left.
class RepeatTouchListener(activity: WorkSpaceActivity) : View.OnTouchListener {

    /**
     * Set on down and cleared on up or cancel; while it is set, a further down posts nothing.
     */
    var handler: Handler? = null
    val repeater = StickerNudgeRunnable(activity, this)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        try {
            if (event == null) return false
            // Action 0 is down and 1 is up.
            if (event.action == 0) {
                if (handler == null) {
                    val newHandler = Handler()
                    handler = newHandler
                    newHandler.postDelayed(repeater, 100L)
                }
            } else if (event.action == 1 || event.action == MotionEvent.ACTION_CANCEL) {
                val handler2 = handler
                // An up with no active press returns early.
                if (handler2 == null) return false
                handler2.removeCallbacks(repeater)
                handler = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /** Re-posts itself while the button is held, nudging the selected sticker. */
    class StickerNudgeRunnable(
        val activity: WorkSpaceActivity,
        val listener: RepeatTouchListener
    ) : Runnable {

        override fun run() {
            try {
                val currentSticker = activity.binding.textStickerView.currentSticker
                if (currentSticker != null) {
                    (currentSticker as DrawableSticker).matrix.postTranslate(-5.0f, 0.0f)
                    activity.binding.textStickerView.invalidate()
                }
                // Re-posting through the listener's handler lets up or cancel stop the loop with
                // removeCallbacks.
                listener.handler!!.postDelayed(this, 100L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
