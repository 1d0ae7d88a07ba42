/*
 * Renders a brightness slider. The track is a gradient from the current color to black, drawn
 * through the clip path. The selector is a filled circle whose position follows the HSV value on a
 * 0–100 scale. drawLayers replaces the base range with a reversed 100-to-0 one, drawGradient
 * repaints colorLayer, and setV moves the selector; drawGradient and setV return early until
 * isReady is true.
 */
package color.picker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import app.crop.widget.ColorSliderView
import app.input.ColorPalette
import app.range.FloatRange

internal class ValuePicker protected constructor() : ColorSliderView(
    null, null
) {

    override fun drawSelector(canvas: Canvas)
    {
        // The fill uses the current hue and value at alpha 255, and the superclass then draws over
        // this circle.
        val color = ColorPalette.colorFrom(
            colorConverter.hsv.hue,
            colorConverter.hsv.value,
            255
        )
        selectorPaint.color = color
        selectorPaint.style = Paint.Style.FILL
        canvas.drawCircle(
            selectorX,
            selectorY,
            selectorRadius,
            selectorPaint
        )
        super.drawSelector(canvas)
    }

    override fun drawLayers() {
        super.drawLayers()
        // This is set after super.drawLayers so that it replaces any range the base class
        // installed.
        range = FloatRange(
            100.0f, 0.0f
        )
    }

    override fun drawGradient()
    {
        if (!isReady) {
            return
        }
        val srcPos = gradientPoints[0]
        val dstPos = gradientPoints[1]
        val colors = intArrayOf(
            colorHolder.color, Color.BLACK
        )
        val positions = floatArrayOf(0f, 1f)
        val gradient = LinearGradient(
            srcPos.x,
            srcPos.y,
            dstPos.x,
            dstPos.y,
            colors,
            positions,
            Shader.TileMode.CLAMP
        )
        layersPaint.apply {
            alpha = 255
            style = Paint.Style.FILL
            shader = gradient
        }
        colorLayer!!.eraseColor(Color.TRANSPARENT)
        layersCanvas = Canvas(colorLayer!!)
        layersCanvas.drawPath(clipPath, layersPaint)
        invalidate()
    }

    override fun resetSelector()
    {
        setV(colorConverter.hsv.value)
    }

    fun setV(channel: Int)
    {
        if (!isReady) {
            return
        }
        range.update(channel)
        // Example: with range.value 50, bound height 200 and top 10, scaled is 0.5 and selectorY
        // is 200 - 100 + 10 = 110.
        val scaled = range.value / 100.0f
        // Full value sits at the start of the bound, zero at the end
        if (type == 0) {
            val height = bound.height()
            selectorY = height - scaled * height + bound.top
        } else {
            val width = bound.width()
            selectorX = width - scaled * width + bound.left
        }
        invalidate()
    }
}
