package app.crop.widget

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.atan2
import kotlin.math.sqrt
import model.FloatRange

/**
 * This View represents a circle crop.
 *
 * To overwrite this component just extend this class and overwrite the methods you need.
 */
open class CircleSelectorView protected constructor() :
    CropBaseView(null, null) {

    /**
     * The current position (distance and angle) of the selector crop.
     */
    internal var distance: Float = 0F
    internal var angle: Float = 0F

    /**
     * Radius of the circle the selector is kept within.
     */
    internal var radius: Float = 0F

    /**
     * Defines the range of values of [distance].
     */
    lateinit var distanceRange: FloatRange

    /**
     * Defines the range of values of [angle].
     */
    lateinit var angleRange: FloatRange

    override fun onSetup() { }

    override fun refresh() {
        invalidate()
    }

    final override fun updateFromPoint(x: Float, y: Float) {
        val dx = x - halfWidth
        val dy = (y - halfHeight).toDouble()
        // atan2 gives -180..180 degrees from the centre, with y pointing down. Negative values are
        // shifted into 0..360, so a point straight above the centre gives -90, stored as 270.
        val degrees = atan2(dy, dx.toDouble()) * (180 / Math.PI)
        angle = (if (degrees < 0.0) degrees + 360.0 else degrees).toFloat()
        distance = sqrt(dy * dy + dx * dx).toFloat()

        // A point at or beyond radius is pulled onto the circle along its line to the centre. With
        // radius 100 and distance 200, ratio is 0.5, so the selector lands halfway.
        if (distance >= radius) {
            val ratio = radius / distance

            selectorX = ratio * x + (1F - ratio) * halfWidth
            selectorY = ratio * y + (1F - ratio) * halfHeight

            distance = radius
        } else {
            selectorX = x
            selectorY = y
        }

        // Both ranges are fed against their maximums, radius and 360.
        distanceRange.update(radius, distance)
        angleRange.update(360f, angle)

        onUpdateListener?.onUpdate(this)
        invalidate()
    }

    final override fun onValueChanged() {
        refresh()
    }

    override fun onReset() { }

    final override fun drawBorder(canvas: Canvas) {

        // Draw the crop border.
        layersPaint.apply {
            shader = null
            color = borderColor
            strokeWidth = borderStrokeWidth
            style = Paint.Style.STROKE
        }

        canvas.drawCircle(
            halfWidth,
            halfHeight,
            radius + 1,
            layersPaint
        )
    }

    final override fun drawSelector(canvas: Canvas) {
        // Draw the bullet.
        selectorPaint.apply {
            color = colorHolder.color
            style = Paint.Style.FILL
        }

        canvas.drawCircle(
            selectorX,
            selectorY,
            selectorRadius,
            selectorPaint
        )

        // The bullet is drawn first, so the base selector drawing goes on top of it.
        super.drawSelector(canvas)
    }
}
