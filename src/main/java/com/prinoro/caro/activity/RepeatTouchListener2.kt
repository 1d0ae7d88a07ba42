/*
 * Repeats a sticker nudge while a view is held: a down event creates a Handler and posts
 * RepeatTask after 100 ms, and the task then reposts itself. An up or cancel event removes the
 * task and drops the handler. The listener returns false, so the view still gets the events.
 */
package com.prinoro.caro.activity

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.prinoro.caro.views.sticker.DrawableSticker

class RepeatTouchListener2(activity: WorkSpaceActivity) : View.OnTouchListener {

    /**
     * Non-null only while the view is held, and the null check stops a second down event from
     * starting another loop.
     */
    var repeatHandler: Handler? = null
    val repeatTask = RepeatTask(activity, this)

    // Moves the current sticker to the right every 100 ms while the button is held
    class RepeatTask(private val activity: WorkSpaceActivity, private val listener: RepeatTouchListener2) : Runnable {

        override fun run() {
            try {
                if (activity.binding.textStickerView.getCurrentSticker() != null) {
                    (activity.binding.textStickerView.getCurrentSticker() as DrawableSticker).matrix.postTranslate(5.0f, 0.0f)
                    activity.binding.textStickerView.invalidate()
                }
                // Reposts even when no sticker is selected, so the loop ends only when the
                // handler's callbacks are removed.
                listener.repeatHandler!!.postDelayed(this, 100L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        try {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> if (repeatHandler == null) {
                    repeatHandler = Handler()
                    repeatHandler!!.postDelayed(repeatTask, 100L)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (repeatHandler != null) {
                    repeatHandler!!.removeCallbacks(repeatTask)
                    repeatHandler = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
