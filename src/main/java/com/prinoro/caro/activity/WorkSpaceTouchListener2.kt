/*
 * Shrinks the current drawable sticker repeatedly while a touch is held. onTouch posts
 * StickerScaleRepeater 100 ms after action 0 and removes it on action 1 or 3. The repeater reposts
 * itself through the listener's handler, so that field is the shared on/off state: non-null means
 * a loop is running. The listener never consumes events.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.prinoro.caro.views.sticker.DrawableSticker

class WorkSpaceTouchListener2(activity: WorkSpaceActivity) : View.OnTouchListener {

    /**
     * Created on the first press and cleared on release. While it is non-null, a further press
     * starts no second loop.
     */
    var handler: Handler? = null

    val scaleRepeater: StickerScaleRepeater = StickerScaleRepeater(activity, this)

    // Shrinks the current sticker a step every 100 ms while the touch is held.
    class StickerScaleRepeater(
        val activity: WorkSpaceActivity,
        val listener: WorkSpaceTouchListener2
    ) : Runnable {

        override fun run() {
            try {
                if (activity.binding.textStickerView.getCurrentSticker() != null) {
                    // The scale factor is one step of 5 size units below the current size. A size
                    // of 100 gives 95/100 = 0.95, which is applied around the sticker's centre
                    // point.
                    val f =
                        ((activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).getSize() - 5).toFloat() / (activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).getSize().toFloat()
                    (activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).updateBounds()
                    (activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).updateBounds()
                    // The sticker's matrix is copied first, so the scale is added on top of its
                    // current transform instead of replacing it.
                    val matrix = Matrix()
                    matrix.set((activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).matrix)
                    matrix.postScale(
                        f,
                        f,
                        (activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).getCenterPoint().x,
                        (activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).getCenterPoint().y
                    )
                    (activity.binding.textStickerView!!.getCurrentSticker() as DrawableSticker).setMatrix(matrix)
                    activity.binding.textStickerView!!.invalidate()
                }
                // The task reposts itself even with no current sticker, so it repeats until
                // ACTION_UP or ACTION_CANCEL removes it. If handler is already null, the !! throws and the catch
                // ends the loop.
                listener.handler!!.postDelayed(this, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            try {
                if (event.action == 0) {
                    if (handler == null) {
                        handler = Handler()
                        handler!!.postDelayed(this.scaleRepeater, 100)
                    }
                    return false
                } else if (event.action != 1 && event.action != 3) {
                    return false
                } else {
                    if (handler != null) {
                        handler!!.removeCallbacks(this.scaleRepeater)
                        handler = null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returning false on every path leaves the event unconsumed for the view's other handling.
        return false
    }
}
