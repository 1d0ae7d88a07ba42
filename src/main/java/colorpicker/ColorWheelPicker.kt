/*
 * Draws a hue and saturation wheel and keeps a selector on it in step with the current HSV colour.
 * onSetup paints gradient lines into layersCanvas, white at the centre and full hue at the rim, so
 * angle gives hue and distance from the centre gives saturation. refresh copies baseLayer into
 * colorLayer and lays a circle over it whose alpha rises as HSV value falls. onReset, setH and
 * setS turn hue into angle and saturation into a share of radius, and updateSelectorPosition turns
 * that pair into selectorX and selectorY; all of them do nothing until isReady.
 */
package colorpicker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Shader
import app.crop.widget.CircleSelectorView
import app.input.ColorPalette
import ranges.FloatRange

class ColorWheelPicker: CircleSelectorView() {

    public override fun onSetup() {
        distanceRange = FloatRange(0f, 100f)
        angleRange = FloatRange(0f, 360f)
        // Insets the wheel so a selector at the rim, strokes included, stays inside the view; half
        // sizes 300 and 250 with selectorRadius 20, selectorStrokeWidth 4 and
        // selectorExtraStrokeWidth 2 give 250 - (1 + 2 + 20) = 227.
        radius = Math.min(halfWidth, halfHeight) - (selectorExtraStrokeWidth / 2f + (selectorStrokeWidth / 2f + selectorRadius))
        val left = halfWidth
        val top = halfHeight

        layersPaint.alpha = 0xff
        layersPaint.setShader(null)

        layersPaint.color = Color.WHITE
        layersPaint.style = Paint.Style.STROKE

        // Separando em setores de 0,1 em 0,1 grau de 0 a 360
        var i = 0.0
        // Steps by 0.1 degree, so about 3600 lines fill the disc, and i.toInt() gives each run of
        // ten neighbouring lines the same hue.
        while (i < 360) {
            val angle = 2 * Math.PI * i / 360
            val x = left + Math.cos(angle).toFloat() * radius
            val y = top + Math.sin(angle).toFloat() * radius

            val colors = intArrayOf(Color.WHITE, ColorPalette.channelFromHue(i.toInt(), 100, 255))
            val positions = floatArrayOf(0f, 1f)
            val shader = LinearGradient(left, top, x, y, colors, positions, Shader.TileMode.CLAMP)

            layersPaint.setShader(shader)
            layersCanvas.drawLine(left, top, x, y, layersPaint)
            i += 0.1
        }

        layersPaint.setShader(null)
        layersPaint.style = Paint.Style.FILL
        layersPaint.strokeWidth = 0f
    }

    override fun refresh() {
        if (!isReady) {
            return
        }

        colorLayer!!.eraseColor(Color.TRANSPARENT)
        layersPaint.alpha = 0xff
        layersCanvas = Canvas(colorLayer!!)
        layersCanvas.drawBitmap(baseLayer, 0f, 0f, layersPaint)
        // HSV value 100 gives alpha 0 and leaves the wheel as drawn; value 40 gives 255 - 102 =
        // 153.
        val alpha = 0xff - (colorConverter.hsv.v / 100f * 255).toInt()
        layersPaint.setShader(null)
        layersPaint.style = Paint.Style.FILL

        layersPaint.color = ColorPalette.argb(0, 0, 0, alpha)
        // One unit past radius so the overlay also covers the wheel's outer edge.
        layersCanvas.drawCircle(halfWidth, halfHeight, radius + 1, layersPaint)

        invalidate()
    }

    override fun onReset() {
        val h = colorConverter.hsv.h
        val s = colorConverter.hsv.s
        if (!isReady) {
            return
        }
        angleRange.setValue(h.toFloat())
        distanceRange.setValue(s.toFloat())
        angle = h.toFloat()
        distance = s.toFloat() / 100f * radius
        updateSelectorPosition()
    }


    fun updateSelectorPosition() {
        val centralPoint = PointF(halfWidth, halfHeight)
        val borderPoint = PointF(centralPoint.x + radius, centralPoint.y)

        val a2 = borderPoint.x - centralPoint.x
        val b2 = borderPoint.y - centralPoint.y

        val f = distance / Math.sqrt((a2 * a2 + b2 * b2).toDouble()).toFloat()
        val onCircumference = PointF(
            f * a2 + centralPoint.x,
            f * b2 + centralPoint.y
        )

        val point = onCircumference

        val centerX = halfWidth
        val centerY = halfHeight
        val x = point.x
        val y = point.y

        // Get the rotate sine and cosine
        // we nagate the samples vaues for the inverse vector rotation
        // (rotate in the opposite direction)
        val rotateSin = Math.sin(2 * Math.PI/360*(360 - angle)).toFloat()
        // Since sin(360 - a) = -sin a, the rotation below maps the offset (d, 0) to (d cos a, d
        // sin a), the direction onSetup uses for hue a.
        val rotateCos = Math.cos(2 * Math.PI/360*(360 - angle)).toFloat()

        // subtract the cetner point to the point where we want it to rotate around
        val xTranslated = x - centerX
        val yTranslated = y - centerY

        // perform rotation
        val xRotated = xTranslated * rotateCos + yTranslated * rotateSin
        val yRotated = -xTranslated * rotateSin + yTranslated * rotateCos

        // add back the center point where we want to rotate around
        val xFinal = xRotated + centerX
        // Hue 90, saturation 50 and radius 200 give d = 100, offset (100, 0), rotated (0, 100), so
        // the selector sits 100 below the centre, as y grows downward.
        val yFinal = yRotated + centerY

        val pf = PointF(xFinal, yFinal)

        onCircumference.x = pf.x
        onCircumference.y = pf.y

        selectorX = onCircumference.x
        selectorY = onCircumference.y

        invalidate()
    }

    fun setH(value: Int) {
        if (!isReady) {
            return
        }
        angleRange.setValue(value.toFloat())
        angle = value.toFloat()
        updateSelectorPosition()
    }

    fun setS(value: Int) {
        if (!isReady) {
            return
        }
        distanceRange.setValue(value.toFloat())
        // Saturation 100 puts the selector on the rim and 0 puts it at the centre.
        distance = value.toFloat() / 100f * radius
        updateSelectorPosition()
    }
}
