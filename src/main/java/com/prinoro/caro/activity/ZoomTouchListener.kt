package com.prinoro.caro.activity

import android.graphics.Matrix
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.prinoro.caro.views.sticker.DrawableSticker

/**
 * Press-and-hold zoom: after 100 ms of holding, the current sticker grows by 5 scale units every
 * 100 ms until release.
 */
class ZoomTouchListener(
    workSpaceActivity: WorkSpaceActivity
) : View.OnTouchListener {
    // The ZoomRunnable instance linked to this listener
    private val zoomRunnable = ZoomRunnable(workSpaceActivity, this)

    // Handler for scheduling the Runnable
    private var handler: Handler? = null

    /**
     * This always returns false, so the view's own touch and click handling still receives every
     * event.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.let { motionEvent ->
            try {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Post the ZoomRunnable after a short delay
                        if (handler == null) {
                            val newHandler = Handler() // Direct initialization
                            handler = newHandler
                            // Post the runnable with a 100ms delay
                            newHandler.postDelayed(zoomRunnable, 100)
                        }
                        // Return false, allowing touch to propagate
                        return false
                    }

                    // Only ACTION_UP and ACTION_CANCEL stop the loop. Every other action
                    // leaves it running. Clearing handler lets the next ACTION_DOWN start a new
                    // loop.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Remove callbacks on action up
                        val currentHandler = handler
                        if (currentHandler != null) {
                            currentHandler.removeCallbacks(zoomRunnable)
                            handler = null
                        }
                        return false
                    }

                    else -> {
                        // Return false for any other action
                        return false
                    }
                }
            } catch (e: Exception) {
                // Print stack trace on any exception
                e.printStackTrace()
            }
        }
        // Return false if event is null or exception occurred
        return false
    }


    /**
     * Nested runnable that handles the continuous scaling update.
     */
    class ZoomRunnable(
        private val activity: WorkSpaceActivity,
        private val listener: ZoomTouchListener
    ) : Runnable {
        override fun run() {
            // While the touch is held, the loop reschedules itself even when no sticker is
            // selected.
            try {
                // Check if a sticker is currently selected in the TextStickerView
                if (activity.binding.textStickerView.getCurrentSticker() != null) {
                    // Calculate the new scale factor: current scale + 5
                    val scaleFactor =
                        (activity.binding.textStickerView.getCurrentSticker() as DrawableSticker).getScale() + 5

                    // Get the current sticker (already known to be non-null here)
                    val currentSticker =
                        activity.binding.textStickerView.getCurrentSticker() as DrawableSticker

                    // Calculate the scale delta relative to the sticker's current scale
                    val scaleDelta = scaleFactor / currentSticker.getScale()

                    // Get the sticker's base Matrix
                    val matrix = Matrix()
                    // With getScale() at 2, scaleFactor is 7 and scaleDelta is 3.5. A copy of the
                    // sticker matrix is scaled by that amount about the sticker centre and then
                    // set back.
                    matrix.set(
                        (activity.binding.textStickerView.getCurrentSticker() as DrawableSticker)?.matrix
                    )

                    // Get the sticker's center point
                    val centerX =
                        (activity.binding.textStickerView.getCurrentSticker() as DrawableSticker).getCenter().x
                    val centerY =
                        (activity.binding.textStickerView.getCurrentSticker() as DrawableSticker).getCenter().y

                    // Apply the new scale matrix to the sticker's matrix
                    matrix.postScale(scaleDelta, scaleDelta, centerX, centerY)

                    // Set the new matrix back to the sticker
                    (activity.binding.textStickerView.getCurrentSticker() as DrawableSticker)
                        .setMatrix(matrix)

                    // Request a repaint
                    activity.binding.textStickerView.invalidate()
                }

                // Reschedule this runnable to run again after 100ms (continuous loop)
                listener.handler!!.postDelayed(this, 100)
            } catch (e: Exception) {
                // Any exception, such as the current sticker not being a DrawableSticker, skips
                // the reschedule and ends the loop.
                e.printStackTrace()
            }
        }
    }
}
