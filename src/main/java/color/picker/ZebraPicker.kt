/*
 * Renders an alpha slider over a checkerboard. drawLayers paints the background and block colors
 * into a full-size bitmap, masks it to the clip path and stores the result in baseLayer.
 * drawGradient copies baseLayer into colorLayer and paints a transparent-to-opaque gradient of the
 * current color over it through the clip path. setA moves the selector along the bound in
 * proportion to alpha out of 255. The three zebra fields must be set before drawLayers runs.
 */
package color.picker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import app.crop.widget.ColorSliderView
import app.input.ColorPalette

internal class ZebraPicker protected constructor() : ColorSliderView(
    null, null
) {

    /**
     * This is the side of one checker square in pixels; drawLayers divides by it, so a value of
     * zero throws ArithmeticException.
     */
    internal var zebraBlockSize = 0
    internal var zebraBlockColor = 0
    internal var zebraBackgroundColor = 0

    override fun drawSelector(canvas: Canvas)
    {
        // The selector fill uses the hue at value 100 and carries the current alpha.
        val color = ColorPalette.colorFrom(
            colorConverter.hsv.hue,
            100,
            colorConverter.rgb.alpha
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

    override fun drawLayers()
    {
        super.drawLayers()
        layersPaint.apply {
            alpha = 255
            shader = null
            color = zebraBackgroundColor
        }
        // Checkerboard of zebraBlockSize squares over the background color
        val base: Bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        layersCanvas = Canvas(base)
        layersCanvas.drawRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), layersPaint)
        layersPaint.color = zebraBlockColor
        val rows = height / zebraBlockSize
        val columns = width / zebraBlockSize
        // Both ranges are inclusive, so a partial last row and column are still covered, and
        // squares past the edge fall outside the bitmap. Example: width 100 and block 10 give j
        // 0..5, with even rows at left 0, 20, …, 100 and odd rows shifted to 10, 30, …, 110.
        for (i in 0..rows) {
            for (j in 0..(columns / 2)) {
                val xOffset = if (i % 2 == 0) 0 else zebraBlockSize
                val left = (j * 2 * zebraBlockSize).toFloat() + xOffset
                val top = i.toFloat() * zebraBlockSize
                val right = left + zebraBlockSize
                val bottom = top + zebraBlockSize
                layersCanvas.drawRect(left, top, right, bottom, layersPaint)
            }
        }
        // Mask the checkerboard with the clip path into the base layer
        val clipMask: Bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        layersCanvas = Canvas(clipMask)
        // The mask is opaque only inside clipPath, so DST_IN then keeps baseLayer pixels only
        // where the mask is opaque.
        layersPaint.color = Color.BLACK
        layersCanvas.drawPath(clipPath, layersPaint)
        layersCanvas = Canvas(baseLayer)
        layersCanvas.drawBitmap(base, 0.0f, 0.0f, layersPaint)
        layersPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        layersCanvas.drawBitmap(clipMask, 0.0f, 0.0f, layersPaint)
        // The mode is restored so that later draws with this shared paint composite normally.
        layersPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    override fun drawGradient()
    {
        if (!isReady) {
            return
        }
        val srcPos = gradientPoints[0]
        val dstPos = gradientPoints[1]
        val colors = intArrayOf(
            colorHolder.transparentColor,
            colorHolder.color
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
        layersCanvas.drawBitmap(baseLayer, 0f, 0f, layersPaint)
        layersCanvas.drawPath(clipPath, layersPaint)
        invalidate()
    }

    override fun resetSelector()
    {
        setA(colorConverter.rgb.alpha)
    }

    fun setA(channel: Int)
    {
        if (!isReady) {
            return
        }
        range.update(channel)
        val scaled = range.value / 255.0f
        if (type == 0) {
            // Alpha 0 sits at the start of the bound and 255 at the end, the opposite direction to
            // the value slider. For example, height 200, top 10 and alpha 255 give selectorY 210.
            selectorY = bound.height() * scaled + bound.top
        } else {
            selectorX = bound.width() * scaled + bound.left
        }
        invalidate()
    }
}
