/*
 * Places a drawable sticker on the workspace. The stored sticker size is scaled by the
 * TemplateState position and loaded values, over a shared scale. The sticker's matrix is
 * translated either relative to the template or relative to the scrolled workspace. A
 * ScaleRunnable is then posted on the text sticker view with the computed sizes.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import app.util.TemplateState
import com.prinoro.caro.views.sticker.DrawableSticker
import kotlin.jvm.internal.Ref.DoubleRef

class StickerPositionTask(
    val stickerWidth: Double,
    val scaleRef: DoubleRef,
    val stickerHeight: Double,
    val centered: Boolean,
    val xRatio: Double,
    val yRatio: Double,
    val sticker: DrawableSticker,
    val workspace: WorkSpaceActivity,
    val rotation: Double,
    val flipped: Boolean,
    val locked: Boolean,
    val layer: Int,
) : Runnable {

    override fun run() {
        val matrix = sticker.matrix
        val scaleRefWidth = DoubleRef()
        // Width is scaled by TemplateState.position and height by TemplateState.loaded, and both
        // are divided by the same scaleRef value. For example, width 200, position 1080 and scale
        // 1000 give 216.
        scaleRefWidth.element = stickerWidth * TemplateState.position / scaleRef.element
        val scaleRefHeight = DoubleRef()
        scaleRefHeight.element = stickerHeight * TemplateState.loaded / scaleRef.element
        if (centered) {
            // With height 100, loaded 1000 and yRatio 0.5, centerY is 50 + 500 - 500 = 50. That is
            // half the scaled size plus the ratio offset, measured from the template's middle.
            val centerY = ((scaleRefHeight.element / 2) + (yRatio * TemplateState.loaded)) - (TemplateState.loaded / 2)
            val centerX = ((scaleRefWidth.element / 2) + (xRatio * TemplateState.position)) - (TemplateState.position / 2)
            val matrix2 = Matrix()
            // A translated copy is written back with set(), so the sticker keeps its own matrix
            // instance.
            matrix2.set(matrix)
            matrix2.postTranslate(centerX.toFloat(), centerY.toFloat())
            matrix.set(matrix2)
        } else {
            val centerY = ((yRatio * TemplateState.loaded) + TemplateState.loaded) / 2
            // The uncentered X also adds half of horizontalOffset and the current horizontal
            // scroll, so the sticker lands relative to the visible area.
            val centerX = (xRatio * TemplateState.position) + (workspace.horizontalOffset / 2) + workspace.binding.horizontalScrollView.scrollX - (TemplateState.position / 2)
            val matrix3 = Matrix()
            matrix3.set(matrix)
            matrix3.postTranslate(centerX.toFloat(), (centerY - (TemplateState.loaded / 2)).toFloat())
            matrix.set(matrix3)
        }
        // The DoubleRef objects are passed as they are, and posting runs the scaling after the
        // current message.
        workspace.binding.textStickerView.post(
            ScaleRunnable(
                scaleRefWidth,
                sticker,
                scaleRefHeight,
                workspace,
                rotation,
                flipped,
                locked,
                layer,
            )
        )
    }
}
