/*
 * Rotates a sticker's matrix by angle degrees about the sticker's center, working on a copy and
 * writing it back. It then shows the sticker view's border and icons, makes the sticker's controls
 * visible and adds the sticker to the workspace.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import com.prinoro.caro.views.sticker.DrawableSticker

class RotateRunnable(val angle: Double, val shape: DrawableSticker?,
    val activity: WorkSpaceActivity, kind: Int
) : Runnable {
    override fun run() {
        val bitmap = WorkSpaceActivity.placeholderBitmap
        val sticker = shape
        val stickerMatrix = sticker!!.matrix
        // An angle of 0 leaves the matrix untouched, and shape must be non-null.
        if (angle != 0.0) {
            val savedMatrix = Matrix()
            savedMatrix.set(stickerMatrix)
            savedMatrix.postRotate(angle.toFloat(), sticker.center().x, sticker.center().y)
            stickerMatrix.set(savedMatrix)
        }
        val activity = activity
        activity.binding.textStickerView.showBorder = true
        activity.binding.textStickerView.showIcons = true
        activity.binding.textStickerView.invalidate()
        sticker.isControlsVisible = true
        activity.addSticker(sticker)
    }
}
