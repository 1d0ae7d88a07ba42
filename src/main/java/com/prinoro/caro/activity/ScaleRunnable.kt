/*
 * Resizes a sticker to a target width and height by post-scaling its matrix about the sticker's
 * center. It then posts StickerUpdateRunnable to the sticker view, passing on the angle,
 * keepRatio, reset and index.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import kotlin.jvm.internal.Ref
import com.prinoro.caro.views.sticker.DrawableSticker

class ScaleRunnable(val width: Ref.DoubleRef, val shape: DrawableSticker,
    val height: Ref.DoubleRef, val activity: WorkSpaceActivity, val angle: Double,
    val keepRatio: Boolean, val reset: Boolean, val index: Int
) : Runnable {
    override fun run() {
        val bitmap = WorkSpaceActivity.placeholderBitmap
        // Each factor is the target size over the current size, read from the refs at run time: a
        // target width of 200 on a sticker 100 wide gives 2.0.
        val widthScale = width.element / shape.width()
        val heightScale = height.element / shape.height()
        val savedMatrix = Matrix()
        val stickerMatrix = shape.matrix
        savedMatrix.set(stickerMatrix)
        savedMatrix.postScale(widthScale.toFloat(), heightScale.toFloat(), shape.center().x, shape.center().y)
        stickerMatrix.set(savedMatrix)
        val activity = activity
        activity.binding.textStickerView.post(
            StickerUpdateRunnable(
                angle,
                shape,
                keepRatio,
                activity,
                reset,
                index
            ))
    }
}
