/*
 * Places a sticker layer on the workspace by scaling template sizes to canvas pixels and shifting
 * the layer's matrix by a computed offset. It then posts a StickerResizeTask to the text sticker
 * view with those sizes and the rotation.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import kotlin.jvm.internal.Ref
import com.prinoro.caro.views.sticker.DrawableSticker
import app.util.MathUtils
import app.util.TemplateState

class MatrixUpdateRunnable(
    private val scale: Double,
    private val activity: WorkSpaceActivity,
    private val rawY: Double,
    private val rawX: Double,
    private val yFraction: Double,
    private val layer: DrawableSticker,
    private val angle: Double,
    private val index: Int
) : Runnable {
    override fun run() {
        val h = layer
        val matrix = h.matrix
        val ref = Ref.IntRef()
        // The target size is the given value scaled by canvas size over base size, so canvasWidth
        // 1080, scale 200 and baseWidth 400 give 540.
        ref.element =
            MathUtils.roundToInt(WorkSpaceActivity.canvasWidth * scale / activity.baseWidth)
        val ref2 = Ref.IntRef()
        ref2.element =
            MathUtils.roundToInt(WorkSpaceActivity.canvasHeight * rawY / activity.baseHeight)
        val f = (activity.panelWidth / 2) + rawX * TemplateState.position
        val f2 =
            (TemplateState.loaded + (yFraction * TemplateState.loaded)) / 2
        val relX: Double =
            (f + activity.binding.horizontalScrollView.scrollX - TemplateState.position / 2)
        // relY reduces to yFraction * loaded / 2, so 0.5 and 1000 give 250.
        val relY: Double =
            (f2 - TemplateState.loaded / 2)
        val tempMatrix = Matrix()
        tempMatrix.set(matrix)
        tempMatrix.postTranslate(relX.toFloat(), relY.toFloat())
        matrix.set(tempMatrix)
        activity.binding.textStickerView.post(
            StickerResizeTask(
                ref,
                h,
                ref2,
                activity,
                angle,
                index
            )
        )
    }
}
