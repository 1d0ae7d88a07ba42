/*
 * Shows a sticker image that the user can pan and pinch-zoom inside the view's own bounds,
 * optionally clipped to the alpha of a mask bitmap. setFrame fits the image to cover the view and
 * sets the minimum zoom. Touch moves then apply zoomAt and postTranslate to one shared Matrix, and
 * clampTranslation keeps the image over the view and pushes the matrix to it. Panning and zooming
 * happen only while TemplateState.selectedIndex equals mTag, which the gesture callbacks parse
 * from the view tag. Taps, long presses, drags and releases go to the ImageTouchListener.
 */
package com.prinoro.caro.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.DragEvent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.prinoro.caro.activity.WorkSpaceActivity
import kotlin.math.sqrt
import app.util.TemplateState

class StickerImageView(private val activity: WorkSpaceActivity?) : AppCompatImageView(
    activity!!,
    null
), View.OnTouchListener, View.OnDragListener {
    /**
     * View size, written only when setFrame refits the matrix; the pan, pinch and clamp maths use
     * the values from that last refit.
     */
    var mWidth: Int = 0
    var mHeight: Int = 0
    /**
     * Intrinsic size of the current drawable, recorded by initGestures; setFrame and
     * clampTranslation multiply it by the scale to get the on-screen size.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * fitScale is the cover scale found in setFrame; minScale copies it so zoomAt never shrinks
     * the image below covering the view.
     */
    private var fitScale = 0f
    private var minScale = 0f
    private var lastSpan = 0f
    /**
     * Set when a second finger goes down and cleared only when at most one pointer remains on an
     * up or cancel, so after a pinch the remaining finger does not pan.
     */
    private var pinching = false
    private var lastTouchX = 0
    private var lastTouchY = 0
    private var gestureDetector: GestureDetector? = null
    private var maskBitmap: Bitmap? = null

    /**
     * The mask is stored already tinted; onDraw uses only its alpha to clip, and the bgColor
     * setter retints it into the displayed image.
     */
    fun setMaskBitmap(bitmap: Bitmap) {
        this.maskBitmap = tintBitmap(bitmap, Color.parseColor("#e5e5e5"))
    }

    private var touchListener: ImageTouchListener? = null
    var thumbX: Float = 30f
    var tempIndex: Int = -2
    var filterName: String = ""
    var filterSelection: Int = 0
    var flipX: Int = -1
    var flipY: Int = -1
    var originalBitmap: Bitmap? = null
    var originalFilePath: String? = null
    var maskFilePath: String? = null
    /**
     * Numeric value of the view tag, parsed on gesture down and single tap; while it is -1,
     * setFrame never refits the matrix.
     */
    var mTag: Int = -1
    var adapterItemColorIndex: Int = -1
    var rotationAngle: Float = 0f
    var tintColorName: String = ""
    var tintColor: Int = 0
    var tintAlpha: Float = 0.5f
    private var draft: Boolean = false

    fun setDraft(draft: Boolean) {
        this.draft = draft
    }

    var frameFlag: Int = -1
    fun setTintEnabled(enabled: Boolean) {
    }

    /**
     * onViewTouch gets every touch event first, onTouch each gesture down, onSingleTap a confirmed
     * tap with mTag, onDoubleTap2 and onLongPress2 their gestures, onDragEvent every drag event,
     * and onTouchRelease the last pointer lifting while this sticker is selected.
     */
    interface ImageTouchListener {
        fun onViewTouch(sticker: StickerImageView?, event: MotionEvent?): Boolean
        fun onTouchRelease(sticker: StickerImageView?, event: MotionEvent?)
        fun onLongPress2(view: View?, event: MotionEvent?)
        fun onDragEvent(view: View?, dragEvent: DragEvent?)
        fun onTouch(view: View?, event: MotionEvent?)
        fun onDoubleTap2(event: MotionEvent?)
        fun onSingleTap(event: MotionEvent?, tag: Int)
    }

    /**
     * setMaskBitmap must have run first, as the mask is dereferenced here; going through
     * setImageBitmap also refits the matrix.
     */
    var bgColor: Int = -0x1000000
        set(color) {
            field = color
            setImageBitmap(null)
            this.setImageBitmap(tintBitmap(maskBitmap!!, color))
        }

    companion object {
        @JvmStatic
        fun tintBitmap(bitmap: Bitmap, color: Int): Bitmap {
            val paint = Paint()
            paint.setFilterBitmap(false)
            paint.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
            val newBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBmp)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            return newBmp
        }
    }

    fun setColorForSticker(thumbX: Float) {
        this.thumbX = thumbX
        invalidate()
    }

    fun getThumbX_2(): Float? {
        return thumbX
    }

    private val maxScale: Float = 6f
    /**
     * Shared scratch array: each getter below refills it from imageMatrix before reading.
     */
    private val matrixValues: FloatArray = FloatArray(9)
    private val imageMatrix: Matrix?

    init {
        this.imageMatrix = Matrix()
        initGestures()
    }

    /**
     * Reads only the X scale; every postScale in this class is uniform, so it stands for both
     * axes.
     */
    val mScale: Float
        get() {
            this.imageMatrix!!.getValues(this.matrixValues)
            return this.matrixValues[Matrix.MSCALE_X]
        }

    val mTranslateX: Float
        get() {
            this.imageMatrix!!.getValues(this.matrixValues)
            return this.matrixValues[Matrix.MTRANS_X]
        }

    val mTranslateY: Float
        get() {
            this.imageMatrix!!.getValues(this.matrixValues)
            return this.matrixValues[Matrix.MTRANS_Y]
        }

    /**
     * Each check re-reads the matrix, so later steps see earlier shifts. Example: in a view 1000
     * wide, an image 1500 wide at translateX -700 has its right edge at 800, so it shifts by 200
     * to -500. A narrower image is moved to 0 by the first two checks and then shifted by half the
     * gap; width 800 ends at 100, centred.
     */
    private fun clampTranslation() {
        val scaledW = (this.mScale * imageWidth).toInt()
        val scaledH = (this.mScale * imageHeight).toInt()
        if (mTranslateX < -(scaledW - this.mWidth)) {
            this.imageMatrix!!.postTranslate(
                (-(this.mTranslateX + scaledW - this.mWidth.toFloat())),
                0f
            )
        }
        if (this.mTranslateX > 0f) {
            this.imageMatrix!!.postTranslate(-this.mTranslateX, 0f)
        }
        if (this.mTranslateY < -(scaledH - this.mHeight)) {
            this.imageMatrix!!.postTranslate(
                0f,
                (-(this.mTranslateY + scaledH - this.mHeight.toFloat()))
            )
        }
        if (this.mTranslateY > 0f) {
            this.imageMatrix!!.postTranslate(0f, -this.mTranslateY)
        }
        if (scaledW < this.mWidth) {
            this.imageMatrix!!.postTranslate(((this.mWidth - scaledW) / 2).toFloat(), 0f)
        }
        if (scaledH < this.mHeight) {
            this.imageMatrix!!.postTranslate(0f, ((this.mHeight - scaledH) / 2).toFloat())
        }
        // Panning in onTouchEvent only calls postTranslate, so this call is what makes a pan
        // visible.
        setImageMatrix(this.imageMatrix)
    }

    /**
     * Registers the touch and drag listeners and records the intrinsic size only when a drawable
     * exists, so from init it just sets the scale type and the detector. It runs again for each
     * new image and replaces the GestureDetector every time.
     */
    private fun initGestures() {
        setScaleType(ImageView.ScaleType.MATRIX)
        val drawable: Drawable? = this.getDrawable()
        if (drawable != null) {
            this.imageWidth = drawable.getIntrinsicWidth()
            this.imageHeight = drawable.getIntrinsicHeight()
            this.setOnTouchListener(this)
            this.setOnDragListener(this)
        }
        this.gestureDetector = GestureDetector(
            this.activity,
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning false leaves the down unhandled by the detector, so onTouchEvent goes
                // on to record the start point or the pinch span.
                override fun onDown(e: MotionEvent): Boolean {
                    if (touchListener != null) {
                        // A non-empty tag must be numeric text, as Integer.parseInt throws
                        // otherwise.
                        if ((getTag() != null) && (getTag().toString().length > 0)
                        ) {
                            mTag = Integer.parseInt(getTag().toString())
                        }
                        touchListener!!.onTouch(this@StickerImageView, e)
                    }
                    return false
                }


                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (touchListener != null) {
                        touchListener!!.onDoubleTap2(e)
                    }
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (touchListener != null) {
                        if ((getTag() != null) && (getTag().toString().length > 0)
                        ) {
                            mTag = Integer.parseInt(getTag().toString())
                        }
                        touchListener!!.onSingleTap(e, mTag)
                    }
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    if (touchListener != null) {
                        touchListener!!.onLongPress2(this@StickerImageView, e)
                    }
                }
            })
    }

    /**
     * postScale scales about the origin, so the next translate moves the view centre back. For
     * example, with width 400 and factor 1.5, x 200 maps to 300, and -(600-400)/2 = -100 returns
     * it to 200. The focus shift is zero for the centre focus that every caller passes. Clamping:
     * scale 2 with minScale 1.5 and factor 0.5 applies 0.75; scale 5 with factor 1.5 applies 1.2,
     * landing on 6.
     */
    private fun zoomAt(zoomFactor: Float, focusX: Int, focusY: Int) {
        var appliedFactor = zoomFactor
        if ((this.mScale * zoomFactor) < this.minScale) {
            appliedFactor = this.minScale / this.mScale
        }
        // The upper bound is checked against the requested factor, not the clamped one
        if ((zoomFactor >= 1f) && ((this.mScale * zoomFactor) > this.maxScale)) {
            appliedFactor = this.maxScale / this.mScale
        }

        this.imageMatrix!!.postScale(appliedFactor, appliedFactor)
        this.imageMatrix.postTranslate(
            -((this.mWidth * appliedFactor) - this.mWidth) / 2f,
            -((this.mHeight * appliedFactor) - this.mHeight) / 2f
        )
        this.imageMatrix.postTranslate(-(focusX - (this.mWidth / 2f)) * appliedFactor, 0f)
        this.imageMatrix.postTranslate(0f, -(focusY - (this.mHeight / 2f)) * appliedFactor)
        setImageMatrix(this.imageMatrix)
    }

    /**
     * super.onTouchEvent is the inherited View handling, not the override below, so this listener
     * itself runs none of the gesture, pan or pinch logic.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * The listener must be set before drags arrive. Returning true for these actions,
     * ACTION_DRAG_STARTED included, keeps this view receiving the rest of the drag.
     */
    override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
        touchListener!!.onDragEvent(view, dragEvent)
        when (dragEvent.getAction()) {
            DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED, DragEvent.ACTION_DRAG_LOCATION -> return true
            else -> return false
        }
    }

    /**
     * With a mask, the mask is stretched over the whole view in an offscreen layer, then the image
     * is drawn with SRC_IN, so image pixels survive only where the mask has alpha, scaled by it.
     * The layer keeps what lies behind the view out of the blend. The drawable must be a
     * BitmapDrawable whenever a mask is set.
     */
    override fun onDraw(canvas: Canvas) {
        val drawable: Drawable? = this.drawable
        if (this.maskBitmap == null || drawable == null) {
            super.onDraw(canvas)
        } else {
            val canvasRect =
                RectF(0f, 0f, this.getWidth().toFloat(), this.getHeight().toFloat())


            // The drawable's own paint draws the image over the mask
            var maskPaint = (drawable as BitmapDrawable).paint
            // Create a new layer bounded by the ImageView
            val saveCount = canvas.saveLayer(canvasRect, null, Canvas.ALL_SAVE_FLAG)
            maskPaint.setAntiAlias(true)
            maskPaint.setFilterBitmap(false)
            canvas.drawARGB(0, 0, 0, 0)


            maskPaint.setColor(-1)
            val imageRect = RectF()
            imageRect.left = 0f
            imageRect.top = 0f
            imageRect.right = getWidth().toFloat()
            imageRect.bottom = getHeight().toFloat()
            canvas.drawBitmap(
                this.maskBitmap!!,
                Rect(0, 0, this.maskBitmap!!.getWidth(), this.maskBitmap!!.getHeight()),
                canvasRect,
                null
            )


            // Draw the original ImageView content
            maskPaint.setColor(-1)

            // The paint belongs to the drawable and is reused for later unmasked draws, hence the
            // restore below.
            val oldMode = maskPaint.getXfermode()
            maskPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            super.onDraw(canvas)

            // Restore the paint and the layer
            maskPaint.setXfermode(oldMode)
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Always returns true. The listener and the detector see every event; pan and pinch run only
     * when the detector left the event unhandled and this sticker is the selected one.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (this.touchListener != null) {
            touchListener!!.onViewTouch(this, event)
        }

        val handledGesture = gestureDetector != null && gestureDetector!!.onTouchEvent(event)

        if (!handledGesture && TemplateState.selectedIndex != -1 && TemplateState.selectedIndex == this.mTag) {
            val pointerCount = event.pointerCount
            // Actions are compared raw, pointer-index bits included; only pointer indices 0 and 1
            // of POINTER_DOWN and POINTER_UP are matched.
            val action = event.action
            if (action == MotionEvent.ACTION_MOVE) {
                if (pointerCount >= 2 && pinching) {
                    val x1 = event.getX(0)
                    val x2 = event.getX(1)
                    val y1 = event.getY(0)
                    val y2 = event.getY(1)
                    // The zoom factor is (1 + span change / diagonal)². Example: a 300×400 view
                    // has a diagonal of 500, and fingers moving apart from 100 to 150 give 0.1 and
                    // a factor of 1.21.
                    val newSpan =
                        sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble())
                            .toFloat()
                    val scale = newSpan - lastSpan
                    val viewDiagonal =
                        sqrt((mWidth * mWidth + mHeight * mHeight).toDouble())
                            .toFloat()
                    val scaleRatio = scale / viewDiagonal
                    lastSpan = newSpan
                    val zoomFactor = (scaleRatio + 1f) * (scaleRatio + 1f)
                    this.zoomAt(zoomFactor, this.mWidth / 2, this.mHeight / 2)
                    clampTranslation()
                    return true
                }


                // Pans by the finger's movement since the last event; while pinching is still set
                // after one finger lifts, the move is consumed with no change.
                if (!pinching) {
                    val dx = this.lastTouchX - event.getX().toInt()
                    val dy = this.lastTouchY - event.getY().toInt()
                    this.lastTouchX = event.getX().toInt()
                    this.lastTouchY = event.getY().toInt()
                    this.imageMatrix!!.postTranslate(-dx.toFloat(), -dy.toFloat())
                    clampTranslation()
                    return true
                }
                return true
            } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_POINTER_UP && action != (MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT))) {
                // A second finger stores the starting span and sets pinching; a single finger
                // stores the start point. The block after then sees no change (factor 1 or a zero
                // pan), so it only reapplies the scale limits and clampTranslation.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == (MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT))) {
                    if (pointerCount >= 2) {
                        val x1 = event.getX(0)
                        val x2 = event.getX(1)
                        val y1 = event.getY(0)
                        val y2 = event.getY(1)
                        lastSpan = sqrt(
                            ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble()
                        )
                            .toFloat()
                        pinching = true
                    } else {
                        this.lastTouchX = event.getX().toInt()
                        this.lastTouchY = event.getY().toInt()
                    }

                    if (pointerCount >= 2 && pinching) {
                        val x1 = event.getX(0)
                        val x2 = event.getX(1)
                        val y1 = event.getY(0)
                        val y2 = event.getY(1)
                        val newSpan =
                            sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble())
                                .toFloat()
                        val scale = newSpan - lastSpan
                        val viewDiagonal =
                            sqrt((mWidth * mWidth + mHeight * mHeight).toDouble())
                                .toFloat()
                        val scaleRatio = scale / viewDiagonal
                        lastSpan = newSpan
                        val zoomFactor = (scaleRatio + 1f) * (scaleRatio + 1f)
                        this.zoomAt(zoomFactor, this.mWidth / 2, this.mHeight / 2)
                        clampTranslation()
                        return true
                    }
                    if (!pinching) {
                        val dx = this.lastTouchX - event.getX().toInt()
                        val dy = this.lastTouchY - event.getY().toInt()
                        this.lastTouchX = event.getX().toInt()
                        this.lastTouchY = event.getY().toInt()
                        this.imageMatrix!!.postTranslate(-dx.toFloat(), -dy.toFloat())
                        clampTranslation()
                    }
                }
            } else {
                // POINTER_UP still counts the lifting finger, so pinching is cleared and the
                // release reported only on the last finger's up or on a cancel; the listener must
                // be set.
                if (event.getPointerCount() <= 1) {
                    pinching = false
                    touchListener!!.onTouchRelease(this, event)
                }
                return true
            }
            return true
        }

        return true
    }


    /**
     * Refits only for the selected sticker with a tag. When frameFlag is set, it refits only if
     * draft is on and frames are unlocked; otherwise layout proceeds unchanged. The refit covers
     * the view and centres the overflow: a 200×100 image in a 400×400 view first gets 2, but
     * height 200 falls short, so it uses 4, giving 800×400 shifted -200 in x. That scale becomes
     * minScale.
     */
    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {

        if (WorkSpaceActivity.isFrameLocked && this.frameFlag != -1) {
            return super.setFrame(left, top, right, bottom)
        }


        if ((this.frameFlag != -1) && !this.draft) {
            return super.setFrame(left, top, right, bottom)
        }

        if (this.mTag == -1) {
            return super.setFrame(left, top, right, bottom)
        }


        if (TemplateState.selectedIndex != this.mTag) {
            return super.setFrame(left, top, right, bottom)
        }


        mWidth = (right - left)
        mHeight = (bottom - top)
        this.imageMatrix!!.reset()
        fitScale = mWidth.toFloat() / imageWidth


        var dx = 0
        var dy = 0
        if ((this.imageHeight * fitScale) < this.mHeight) {
            fitScale = this.mHeight.toFloat() / this.imageHeight
            this.imageMatrix.postScale(fitScale, fitScale)
            dx = ((this.mWidth - this.imageWidth * fitScale) / 2).toInt()
        } else {
            this.imageMatrix.postScale(fitScale, fitScale)
            dy = ((this.mHeight - this.imageHeight * fitScale) / 2).toInt()
        }
        this.imageMatrix.postTranslate(dx.toFloat(), dy.toFloat())
        setImageMatrix(this.imageMatrix)
        this.minScale = fitScale
        this.zoomAt(1f, this.mWidth / 2, this.mHeight / 2)
        clampTranslation()
        return super.setFrame(left, top, right, bottom)
    }

    /**
     * Resets fitScale and reruns initGestures for the new size and listeners. It then calls
     * setFrame with the current bounds, so a selected sticker is refitted at once.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        setScaleType(ImageView.ScaleType.MATRIX)
        super.setImageBitmap(bitmap)
        fitScale = 1f
        initGestures()
        setFrame(left, top, right, bottom)
    }

    /**
     * Unlike setImageBitmap, it neither resets fitScale nor calls setFrame, so the matrix is
     * refitted only at the next layout.
     */
    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        initGestures()
    }

    fun setImageTouchListener(imageTouchListener: ImageTouchListener) {
        this.touchListener = imageTouchListener
    }
}
