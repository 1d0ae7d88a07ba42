/*
 * Resizes a sticker to the width and height held in two IntRefs, then posts RotateRunnable on the
 * text sticker view to carry on with the given scale and step.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import com.prinoro.caro.views.sticker.DrawableSticker
import kotlin.jvm.internal.Ref

class StickerResizeTask(val widthRef: Ref.IntRef, val sticker: DrawableSticker, val heightRef: Ref.IntRef, val activity: WorkSpaceActivity, val scale: Double, val step: Int) : Runnable {
    override fun run() {
        // Each factor is target over current size, so a target of 200 on a width of 100 gives sx
        // 2, applied about the sticker's centre.
        val sx = widthRef.element.toFloat() / sticker.width()
        val sy = heightRef.element.toFloat() / sticker.height()
        val m = Matrix().apply { set(sticker.imageMatrix); postScale(sx, sy, sticker.center().x, sticker.center().y) }
        sticker.imageMatrix.set(m)
        activity.binding.textStickerView.post(RotateRunnable(scale, sticker, activity, step))
    }
}
