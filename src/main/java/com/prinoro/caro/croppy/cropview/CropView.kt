/*
 * Fits the bitmap centred in the view through imageMatrix, whose mapped bounds are imageRect, and
 * keeps the crop frame cropRect in those same view coordinates. A touch down picks a drag state by
 * hit-testing corners, edges and the inside. Each move shifts the frame, then applyRectangleFix
 * pulls it back inside the picture at the minimum size and chosen ratio. setAspectRatio and every
 * relayout reset the frame to the largest centred one. getCroppedData maps the frame back through
 * the inverse matrix to cut the bitmap.
 */
package com.prinoro.caro.croppy.cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.prinoro.caro.croppy.util.AspectRatio
import com.prinoro.caro.croppy.util.model.Corner
import com.prinoro.caro.croppy.util.model.Edge
import crop.state.DragState
import yd.f_2
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/** The picture fitted in the view with a crop frame that is moved and sized by its corners and edges. */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** The cropped picture, or null when nothing is shown. */
    class CroppedData(val bitmap: Bitmap?)

    /**
     * Null means nothing is drawn, touches are not taken and getCroppedData returns empty data.
     */
    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    private val imageRect = RectF()
    val cropRect = RectF()
    /**
     * Width divided by height; -1, or any value at or below zero, means a free frame.
     */
    private var ratio = -1f
    var aspectRatio = AspectRatio.ASPECT_FREE
        private set
    private var state: DragState = DragState.Idle
    private var lastX = 0f
    private var lastY = 0f
    /**
     * touchRadius and minSize are dp values turned into pixels by the screen density.
     */
    private val touchRadius = 24f * resources.displayMetrics.density
    private val minSize = 48f * resources.displayMetrics.density
    private val shade = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 2f * resources.displayMetrics.density
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // A null bitmap leaves f_2.f and f_2.g at their earlier values, which ASPECT_ORIGINAL
        // still reads.
        if (bitmap != null) {
            f_2.f = bitmap.width.toFloat()
            f_2.g = bitmap.height.toFloat()
        }
        layoutImage()
    }

    fun setAspectRatio(aspect: AspectRatio) {
        aspectRatio = aspect
        ratio = when (aspect) {
            AspectRatio.ASPECT_FREE -> -1f
            AspectRatio.ASPECT_ORIGINAL -> f_2.f / f_2.g
            else -> aspect.widthRatio / aspect.heightRatio
        }
        resetCropRect()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = layoutImage()

    private fun layoutImage() {
        val b = bitmap
        if (b == null || width == 0 || height == 0) return invalidate()
        // Fit-centre: a 1000x800 view and a 2000x1000 bitmap give scale min(0.5, 0.8) = 0.5, a
        // 1000x500 image shifted down 150, so imageRect is (0, 150, 1000, 650).
        val scale = min(width / b.width.toFloat(), height / b.height.toFloat())
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate((width - b.width * scale) / 2f, (height - b.height * scale) / 2f)
        imageRect.set(0f, 0f, b.width.toFloat(), b.height.toFloat())
        imageMatrix.mapRect(imageRect)
        // Re-applies the ratio, which resets the frame, so a size change drops the frame the user
        // had set.
        setAspectRatio(aspectRatio)
    }

    /** The largest centred frame of the current ratio inside the picture. */
    private fun resetCropRect() {
        cropRect.set(imageRect)
        if (ratio > 0f && !imageRect.isEmpty) {
            // Example: imageRect 1000x500 and ratio 1 give w = min(1000, 500) = 500 and a centred
            // 500x500 frame.
            val w = min(imageRect.width(), imageRect.height() * ratio)
            val h = w / ratio
            cropRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f, imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f)
        }
        invalidate()
    }

    /** Keeps the frame inside the picture, at least the minimum size and at the chosen ratio. */
    fun applyRectangleFix() {
        if (imageRect.isEmpty) return
        val w = cropRect.width().coerceIn(min(minSize, imageRect.width()), imageRect.width())
        var h = cropRect.height().coerceIn(min(minSize, imageRect.height()), imageRect.height())
        var fw = w
        // With a fixed ratio the width leads and the height follows. If that height is too tall,
        // it is capped and the width is derived back: 1000 wide at 4:3 in a picture 500 high
        // becomes 666.7x500.
        if (ratio > 0f) {
            h = fw / ratio
            if (h > imageRect.height()) { h = imageRect.height(); fw = h * ratio }
        }
        // Size is settled first, so neither fw nor h exceeds the picture and these coerceIn ranges
        // are never inverted.
        val left = cropRect.left.coerceIn(imageRect.left, imageRect.right - fw)
        val top = cropRect.top.coerceIn(imageRect.top, imageRect.bottom - h)
        cropRect.set(left, top, left + fw, top + h)
    }

    fun getCroppedData(): CroppedData {
        val b = bitmap ?: return CroppedData(null)
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        val r = RectF(cropRect)
        inverse.mapRect(r)
        // Rounded, as the mapped edges land a hair either side of whole pixels.
        val x = r.left.roundToInt().coerceIn(0, b.width - 1)
        val y = r.top.roundToInt().coerceIn(0, b.height - 1)
        // At least one pixel, and never past the bitmap's right or bottom edge from x or y.
        val w = r.width().roundToInt().coerceIn(1, b.width - x)
        val h = r.height().roundToInt().coerceIn(1, b.height - y)
        return CroppedData(Bitmap.createBitmap(b, x, y, w, h))
    }

    /**
     * Returning false while no bitmap is set means the view gets no later events of that gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { state = hit(x, y); lastX = x; lastY = y }
            MotionEvent.ACTION_MOVE -> {
                // Moves use the change since the last event; the fix then keeps the frame valid
                // before the redraw.
                drag(x - lastX, y - lastY)
                lastX = x; lastY = y
                applyRectangleFix()
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> state = DragState.Idle
        }
        return bitmap != null
    }

    /**
     * Corners win over edges, and edges are only grabbed while the ratio is free. A touch
     * elsewhere inside the frame moves it, and one outside does nothing.
     */
    private fun hit(x: Float, y: Float): DragState {
        val r = cropRect
        fun near(a: Float, b: Float) = abs(a - b) <= touchRadius
        return when {
            near(x, r.left) && near(y, r.top) -> DragState.DraggingCorner(Corner.TOP_LEFT)
            near(x, r.right) && near(y, r.top) -> DragState.DraggingCorner(Corner.TOP_RIGHT)
            near(x, r.right) && near(y, r.bottom) -> DragState.DraggingCorner(Corner.BOTTOM_RIGHT)
            near(x, r.left) && near(y, r.bottom) -> DragState.DraggingCorner(Corner.BOTTOM_LEFT)
            ratio <= 0f && near(x, r.left) && y in r.top..r.bottom -> DragState.DraggingEdge(Edge.LEFT)
            ratio <= 0f && near(x, r.right) && y in r.top..r.bottom -> DragState.DraggingEdge(Edge.RIGHT)
            ratio <= 0f && near(y, r.top) && x in r.left..r.right -> DragState.DraggingEdge(Edge.TOP)
            ratio <= 0f && near(y, r.bottom) && x in r.left..r.right -> DragState.DraggingEdge(Edge.BOTTOM)
            r.contains(x, y) -> DragState.Moving
            else -> DragState.Idle
        }
    }

    private fun drag(dx: Float, dy: Float) {
        val r = cropRect
        when (val s = state) {
            is DragState.Moving -> r.offset(dx, dy)
            is DragState.DraggingEdge -> when (s.edge) {
                // Each dragged edge stops minSize short of the opposite one, so the frame cannot
                // turn inside out.
                Edge.LEFT -> r.left = min(r.left + dx, r.right - minSize)
                Edge.RIGHT -> r.right = maxOf(r.right + dx, r.left + minSize)
                Edge.TOP -> r.top = min(r.top + dy, r.bottom - minSize)
                Edge.BOTTOM -> r.bottom = maxOf(r.bottom + dy, r.top + minSize)
            }
            is DragState.DraggingCorner -> {
                val left = s.corner == Corner.TOP_LEFT || s.corner == Corner.BOTTOM_LEFT
                val top = s.corner == Corner.TOP_LEFT || s.corner == Corner.TOP_RIGHT
                if (left) r.left = min(r.left + dx, r.right - minSize) else r.right = maxOf(r.right + dx, r.left + minSize)
                // With a fixed ratio the vertical drag is ignored: the height follows the new
                // width, and the horizontal edge away from the corner stays put.
                if (ratio > 0f) {
                    val h = r.width() / ratio
                    if (top) r.top = r.bottom - h else r.bottom = r.top + h
                } else if (top) r.top = min(r.top + dy, r.bottom - minSize) else r.bottom = maxOf(r.bottom + dy, r.top + minSize)
            }
            DragState.Idle -> {}
        }
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        canvas.drawBitmap(b, imageMatrix, null)
        // The picture's rect drawn clockwise and the frame counter-clockwise make the frame a hole
        // under the default winding fill, so only the area outside the frame is shaded.
        val outside = Path().apply {
            addRect(imageRect, Path.Direction.CW)
            addRect(cropRect, Path.Direction.CCW)
        }
        canvas.drawPath(outside, shade)
        canvas.drawRect(cropRect, framePaint)
    }
}
