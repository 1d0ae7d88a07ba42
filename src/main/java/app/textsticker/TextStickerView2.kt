/*
 * A text sticker that the user can drag, resize and rotate on a RelativeLayout canvas. The
 * constructor inflates the sticker layout, sizes it and centres it with margins, then wires one
 * touch listener to each handle. Every gesture works by rewriting the sticker's RelativeLayout
 * margins, width, height or rotation on each move event, and each listener reads the parent
 * through getParent() on every event. The fields centerX, centerY, initialWidth, initialHeight and
 * the start margins are shared scratch state. Each gesture overwrites them on its own down event,
 * so its move events only make sense after that ACTION_DOWN. Styling setters forward values to the
 * inner AutoResizeTextView and keep copies in fields for the getters, while changes are reported
 * through EditListener and ViewChangeListener using the view's tag as the identifier.
 */
package app.textsticker

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.prinoro.caro.R
import com.prinoro.caro.views.AutoResizeTextView

import app.util.AppUtils

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * parentLayout must be a RelativeLayout, or the cast in init throws. width and height become the
 * initial layout size, and textSize goes to TextView.setTextSize, which reads it in scaled sp
 * units.
 */
class TextStickerView2(
    @JvmField val activity: AppCompatActivity,
    parentLayout: View,
    verticalGuideView: View,
    horizontalGuideView: View,
    width: Int,
    height: Int,
    textSize: Float
) : RelativeLayout(activity) {

    /**
     * The canvas the sticker was built for: its size drives the centring in init and the drag
     * limits and snap lines. parentView, by contrast, is the live getParent() that the listeners
     * use.
     */
    @JvmField val parentLayout: RelativeLayout
    /**
     * These two guides are shown while a drag keeps the sticker's centre within 3 px of the
     * parent's vertical or horizontal centre line.
     */
    @JvmField val verticalGuide: View
    @JvmField val horizontalGuide: View

    /**
     * Multiplied by each pinch step in ScaleListener and kept within 0.1 to 100.
     */
    @JvmField var scaleFactor = 0.1f
    /**
     * Sticker size captured when a resize or a two-finger gesture starts; a resize adds twice the
     * finger movement to these.
     */
    @JvmField var initialWidth = 0
    @JvmField var initialHeight = 0
    /**
     * Scratch values whose meaning depends on the active gesture: the raw down point for a resize,
     * the initial touch vector from the rotation centre for a rotate, and the finger's offset from
     * the top-left margins for a drag.
     */
    @JvmField var centerX = 0
    @JvmField var centerY = 0
    /**
     * Margins at the start of a resize; the new margins are offset from these.
     */
    @JvmField var startLeftMargin = 0f
    @JvmField var startTopMargin = 0f
    /**
     * Rotation at the rotate ACTION_DOWN; each move adds the swept angle to it.
     */
    @JvmField var startRotation = 0f
    /**
     * Sticker centre in parent coordinates, recomputed from the margins on each rotate
     * ACTION_DOWN.
     */
    @JvmField var rotationCenterX = 0
    @JvmField var rotationCenterY = 0

    /**
     * Alias for this, used by the inner listeners for layout and rotation calls.
     */
    @JvmField val stickerView: TextStickerView2
    /**
     * Refreshed from getParent() by each listener; the listeners dereference it with !!, so the
     * sticker has to be attached before it is touched.
     */
    @JvmField var parentView: RelativeLayout? = null

    /**
     * Auto-fitting text view inflated from the layout; every text, font and spacing setter
     * forwards to it.
     */
    @JvmField val textView: AutoResizeTextView
    @JvmField val deleteButton: ImageButton
    @JvmField val rotateButton: ImageButton
    @JvmField val resizeButton: ImageButton
    @JvmField val imageView: ImageView
    /**
     * Touches that start outside this region, and outside a visible flip button, are refused in
     * dispatchTouchEvent.
     */
    @JvmField val frameLayout: RelativeLayout
    /**
     * Shown during rotation only while the angle lands exactly on a multiple of 90.
     */
    @JvmField val rotationIndicator: FrameLayout
    @JvmField val editButton: ImageButton

    /**
     * Gets its own DragTouchListener, so pressing it drags the sticker like the drag handle, but
     * with separate gesture state.
     */
    @JvmField val flipButton: ImageButton

    /**
     * Stored by setColorForSticker and returned by getThumbX; this class only keeps the value and
     * redraws.
     */
    @JvmField var thumbX = 30f


    /**
     * 0 is start, 1 is centre and 2 is end, as in setTextGravityIndex; init sets centre.
     */
    @JvmField var textGravityIndex = 1
    @JvmField var textColor: Int = 0
    @JvmField var fontSelectionIndex = 0
    /**
     * Stored as step counts: the text view receives letterSpacing / 20 ems and a line-spacing
     * multiplier derived in setLineSpacing.
     */
    @JvmField var letterSpacing: Int = 0
    @JvmField var lineSpacing: Int = 0
    @JvmField var selectionIndex = -1
    /**
     * Set by setColorAndTag; the listeners are sent the view tag from getTag(), not this field.
     */
    @JvmField var tagText = ""
    @JvmField var fontName = ""
    @JvmField var typeFace: Typeface? = null


    /**
     * Both listeners are dereferenced with !! in the handlers. They must be set before the first
     * rotate start, drag release, delete or double tap, or that handler throws.
     */
    @JvmField var viewChangeListener: ViewChangeListener? = null
    @JvmField var editListener: EditListener? = null

    /**
     * onDoubleTapped receives the view tag when the drag handle or the flip button is double
     * tapped.
     */
    interface EditListener {
        fun onEditStarted(tag: String)
        fun onDoubleTapped(tag: String)
    }

    /**
     * Receives a deletion before the view is removed, a move on each drag release, and the start
     * of each rotation.
     */
    interface ViewChangeListener {
        fun onStickerDeleted(tag: String)
        fun onStickerMoved(tag: String)
        fun onRotateStarted()
        fun onRotateEnded()
    }


    /**
     * Order matters here: the layout must be inflated into this view before any findViewById, and
     * the text view set up before its fields are read.
     */
    init {
        this.parentLayout = parentLayout as RelativeLayout
        this.verticalGuide = verticalGuideView
        this.horizontalGuide = horizontalGuideView
        getScreenSizeInPixels()
        stickerView = this

        // These read the parent's current size; if the parent has not been measured yet, its width
        // and height are 0.
        centerX = parentLayout.width / 2
        centerY = parentLayout.height / 2
        rotationCenterX = parentLayout.width / 2
        rotationCenterY = parentLayout.height / 2

        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.text_sticker_view, this, true)

        // The margins centre the sticker in the parent. For a 1080x1920 parent and a 600x300
        // sticker, leftMargin is 540 - 300 = 240 and topMargin is 960 - 150 = 810.
        val layoutParams = RelativeLayout.LayoutParams(width, height).apply {
            leftMargin = (parentLayout.width / 2) - width / 2
            topMargin = (parentLayout.height / 2) - height / 2
        }

        setLayoutParams(layoutParams)

        // Not attached yet, so this is usually null
        parentView = getParent() as RelativeLayout?
        textView = findViewById(R.id.text_view)
        // Starts with the placeholder string resource, centred to match textGravityIndex 1.
        textView.setText(R.string.add_text)
        textView.setGravity(Gravity.CENTER)
        textGravityIndex = 1

        // Clears the fit cache and re-fits before the caller's size is applied; the cache must be
        // non-null or init throws.
        val sizeCache = textView.textSizeCache!!
        sizeCache.clear()
        textView.getText().toString()
        textView.adjustTextSize()
        textView.setCursorVisible(false)
        // The caller's size is applied after the automatic fit, not before it.
        textView.setTextSize(textSize)

        textColor = Color.BLACK
        textView.setTextColor(textColor)

        textView.setMinTextSize(12f)

        // resizeButton is the bottom-right handle and imageView is the view with id edit_text.
        // top_right_button is a RelativeLayout used only as a touch target.
        deleteButton = findViewById(R.id.delete_button)
        rotateButton = findViewById(R.id.rotate_button)
        resizeButton = findViewById(R.id.bottom_right_button)
        imageView = findViewById(R.id.edit_text)
        val textTouchView = findViewById<RelativeLayout>(R.id.top_right_button)
        frameLayout = findViewById(R.id.text_frame)
        rotationIndicator = findViewById(R.id.rotate_indicator)
        val dragButton = findViewById<ImageView>(R.id.drag_button)
        dragButton.visibility = View.VISIBLE
        editButton = findViewById(R.id.edit_button)
        flipButton = findViewById(R.id.flip_button)



        // Each handle gets its own listener instance; the drag handle and the flip button share
        // the listener class but not its state.
        resizeButton.setOnTouchListener(ResizeTouchListener())
        rotateButton.setOnTouchListener(RotateTouchListener())
        deleteButton.setOnClickListener(DeleteClickListener())
        dragButton.setOnTouchListener(DragTouchListener())
        flipButton.setOnTouchListener(DragTouchListener())

        ScaleGestureDetector(getContext(), ScaleListener())

        // Touches on the edit button, the text area, the frame and the whole sticker go to
        // listener classes that are given this sticker.
        editButton.setOnClickListener(EditButtonClickListener(this))
        textTouchView.setOnTouchListener(TextViewTouchListener(this))
        frameLayout.setOnTouchListener(FrameTouchListener(this))
        setOnTouchListener(StickerTouchListener(this))

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        paint.style = Paint.Style.FILL
        paint.alpha = 255
    }

    /**
     * Returns the current content of the inner text view as a plain string.
     */
    fun getText(): String {
        return textView.getText().toString()
    }

    fun setText(text: String) {
        textView.setText(text)
    }

    fun getPaint(): TextPaint {
        return textView.getPaint()
    }

    fun getTextSize(): Float {
        return textView.getTextSize()
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getTextGravityIndex(): Int {
        return textGravityIndex
    }

    /**
     * Indices outside 0..2 are still stored, but the current gravity is left unchanged.
     */
    fun setTextGravityIndex(i: Int) {
        textGravityIndex = i
        when (i) {
            0 -> textView.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            1 -> textView.setGravity(Gravity.CENTER)
            2 -> textView.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }

    /**
     * Only the inner text view is marked selected and clickable; the handles are untouched.
     */
    fun setSelectedState(flag: Boolean) {
        val view: View = textView
        view.setSelected(flag)
        view.setClickable(flag)
    }

    fun setTextSize(textSize: Float) {
        textView.setTextSize(textSize)
    }

    /**
     * Hides every handle and the edit_text image, then redraws; showControls makes the same views
     * visible again.
     */
    fun hideControls() {
        deleteButton.setVisibility(View.GONE)
        rotateButton.setVisibility(View.GONE)
        resizeButton.setVisibility(View.GONE)
        editButton.setVisibility(View.GONE)
        imageView.setVisibility(View.GONE)
        flipButton.setVisibility(View.GONE)
        invalidate()
    }

    /**
     * Clearing the paint shader makes the plain colour show even if a shader had been set on the
     * paint; the text is then re-fitted.
     */
    fun setColorAndTag(color: Int, tag: String) {
        this.textColor = color
        this.tagText = tag

        textView.getPaint().setShader(null)
        textView.setTextColor(color)

        textView.refreshTextSize()
    }

    fun showControls() {
        deleteButton.setVisibility(View.VISIBLE)
        rotateButton.setVisibility(View.VISIBLE)
        resizeButton.setVisibility(View.VISIBLE)
        editButton.setVisibility(View.VISIBLE)
        imageView.setVisibility(View.VISIBLE)
        flipButton.setVisibility(View.VISIBLE)
    }

    /**
     * Only ACTION_DOWN is filtered. A touch that starts on the flip button is taken when the
     * button is visible and refused otherwise; any other touch must start inside the frame's hit
     * rectangle. Returning false for the down event means this view gets none of the rest of that
     * gesture, so the parent can offer it to views underneath.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Hit rectangles are in this view's coordinates, the same space as the event's x and y
        // here.
        val rect = Rect()
        frameLayout.getHitRect(rect)
        val flipRect = Rect()
        val flipButton = flipButton
        flipButton.getHitRect(flipRect)
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            if (flipRect.contains(
                    motionEvent.x.toInt(),
                    motionEvent.y.toInt()
                )
            ) {
                if (flipButton.visibility == View.VISIBLE) {
                    return super.dispatchTouchEvent(motionEvent)
                }
                return false
            } else if (!rect.contains(
                    motionEvent.x.toInt(),
                    motionEvent.y.toInt()
                )
            ) {
                return false
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Returns [widthPixels, heightPixels] of the default display; init calls this and discards the
     * result.
     */
    fun getScreenSizeInPixels(): IntArray {
        val size = IntArray(2)
        val displayMetrics = DisplayMetrics()
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        size[0] = displayMetrics.widthPixels
        size[1] = displayMetrics.heightPixels
        return size
    }

    /**
     * The value is boxed from a non-null Float field.
     */
    fun getThumbX(): Float? {
        return thumbX
    }

    /**
     * The !! throws on a null argument; otherwise the value becomes thumbX and the view redraws.
     */
    fun setColorForSticker(f: Float?) {
        thumbX = f!!
        invalidate()
    }

    fun getTypeFace(): Typeface? {
        return typeFace
    }

    fun setEditListener(listener: EditListener?) {
        editListener = listener
    }

    fun setViewChangeListener(listener: ViewChangeListener?) {
        viewChangeListener = listener
    }

    /**
     * Resets the text view's style before applying the new face and keeps the face for
     * getTypeFace. It then asks the text view to re-fit, since glyph widths change with the face.
     */
    fun setFont(typeface: Typeface?) {
        typeFace = typeface
        textView.setTypeface(null, Typeface.NORMAL)
        textView.setTypeface(typeface)
        textView.refreshTextSize()
    }

    fun getFontName(): String {
        return fontName
    }

    /**
     * Stores the name as returned by AppUtils.resolveFontName, not the raw argument.
     */
    fun setFontName(s: String) {
        fontName = AppUtils.resolveFontName(s)
    }

    fun getFontSelectionIndex(): Int {
        return fontSelectionIndex
    }

    fun setFontSelectionIndex(i: Int) {
        this.fontSelectionIndex = i
    }

    fun getLatterSpacing(): Int {
        return letterSpacing
    }

    /**
     * For example, i = 4 gives 4 / 20 = 0.2 ems of extra spacing between letters, and the text is
     * then re-fitted.
     */
    fun setLatterSpacing(i: Int) {
        letterSpacing = i
        textView.setLetterSpacing(i / 20.0f)
        textView.refreshTextSize()
    }

    fun getLineSpacing(): Int {
        return lineSpacing
    }

    // Each step of the index changes the line spacing multiplier by 0.05
    fun setLineSpacing(i: Int) {
        // Matching is on the string form of i from -20 to 20, with the additive spacing fixed at
        // 0. For example, 7 gives a multiplier of 1.35 and -20 gives 0.0. Any other value is
        // stored but resets the multiplier to 1.0.
        lineSpacing = i
        when (i.toString()) {
            "0" -> textView.setLineSpacing(0.0f, 1.0f)
            "1" -> textView.setLineSpacing(0.0f, 1.05f)
            "2" -> textView.setLineSpacing(0.0f, 1.1f)
            "3" -> textView.setLineSpacing(0.0f, 1.15f)
            "4" -> textView.setLineSpacing(0.0f, 1.2f)
            "5" -> textView.setLineSpacing(0.0f, 1.25f)
            "6" -> textView.setLineSpacing(0.0f, 1.3f)
            "7" -> textView.setLineSpacing(0.0f, 1.35f)
            "8" -> textView.setLineSpacing(0.0f, 1.4f)
            "9" -> textView.setLineSpacing(0.0f, 1.45f)
            "-1" -> textView.setLineSpacing(0.0f, 0.95f)
            "-2" -> textView.setLineSpacing(0.0f, 0.9f)
            "-3" -> textView.setLineSpacing(0.0f, 0.85f)
            "-4" -> textView.setLineSpacing(0.0f, 0.8f)
            "-5" -> textView.setLineSpacing(0.0f, 0.75f)
            "-6" -> textView.setLineSpacing(0.0f, 0.7f)
            "-7" -> textView.setLineSpacing(0.0f, 0.65f)
            "-8" -> textView.setLineSpacing(0.0f, 0.6f)
            "-9" -> textView.setLineSpacing(0.0f, 0.55f)
            "10" -> textView.setLineSpacing(0.0f, 1.5f)
            "11" -> textView.setLineSpacing(0.0f, 1.55f)
            "12" -> textView.setLineSpacing(0.0f, 1.6f)
            "13" -> textView.setLineSpacing(0.0f, 1.65f)
            "14" -> textView.setLineSpacing(0.0f, 1.7f)
            "15" -> textView.setLineSpacing(0.0f, 1.75f)
            "16" -> textView.setLineSpacing(0.0f, 1.8f)
            "17" -> textView.setLineSpacing(0.0f, 1.85f)
            "18" -> textView.setLineSpacing(0.0f, 1.9f)
            "19" -> textView.setLineSpacing(0.0f, 1.95f)
            "20" -> textView.setLineSpacing(0.0f, 2.0f)
            "-10" -> textView.setLineSpacing(0.0f, 0.5f)
            "-11" -> textView.setLineSpacing(0.0f, 0.45f)
            "-12" -> textView.setLineSpacing(0.0f, 0.4f)
            "-13" -> textView.setLineSpacing(0.0f, 0.35f)
            "-14" -> textView.setLineSpacing(0.0f, 0.3f)
            "-15" -> textView.setLineSpacing(0.0f, 0.25f)
            "-16" -> textView.setLineSpacing(0.0f, 0.2f)
            "-17" -> textView.setLineSpacing(0.0f, 0.15f)
            "-18" -> textView.setLineSpacing(0.0f, 0.1f)
            "-19" -> textView.setLineSpacing(0.0f, 0.05f)
            "-20" -> textView.setLineSpacing(0.0f, 0.0f)
            else -> textView.setLineSpacing(0.0f, 1.0f)
        }
    }


    /**
     * Empty body: calling this setter changes nothing.
     */
    fun setShadowColor(i: Int) {}

    fun setStorkeColor(i: Int) {}

    /**
     * Applies a raw Gravity value directly, without updating textGravityIndex.
     */
    fun setTextGrevity(i: Int) {
        textView.setGravity(i)
    }

    /**
     * Empty body: touch handling stays as the listeners set it.
     */
    fun setTouchEnabled(flag: Boolean) {}

    fun setFreeze(flag: Boolean) {}


    /**
     * Resizes the sticker symmetrically about its centre by the finger's movement, projected onto
     * the sticker's rotated axes.
     */
    inner class ResizeTouchListener : View.OnTouchListener {
        @SuppressLint("NewApi")
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            // Raw screen coordinates; only differences from the down point are used, so the screen
            // origin cancels out.
            val currentX: Int = event!!.rawX.toInt()
            val currentY: Int = event.rawY.toInt()

            // parentView is read on every event and asserted non-null in the move branch.
            parentView = getParent() as RelativeLayout?

            val layoutParams = stickerView.getLayoutParams() as RelativeLayout.LayoutParams
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d("TestData","Down ${textView.getTextSize()}")

                    // The down point overwrites whatever the last drag or rotation stored in
                    // centerX and centerY.
                    this@TextStickerView2.centerX = currentX
                    this@TextStickerView2.centerY = currentY
                    this@TextStickerView2.initialWidth = stickerView.width
                    this@TextStickerView2.initialHeight = stickerView.height
                    this@TextStickerView2.startLeftMargin = layoutParams.leftMargin.toFloat()
                    this@TextStickerView2.startTopMargin = layoutParams.topMargin.toFloat()
                }

                MotionEvent.ACTION_MOVE -> {
                    val angle = Math.toDegrees(
                        atan2(
                            (currentY - centerY).toDouble(),
                            (currentX - centerX).toDouble()
                        )
                    ).toFloat()
                    // Maps atan2's -180..180 range to 0..360; the cos and sin below give the same
                    // result either way.
                    val finalAngle = if (angle < 0) {
                        angle + 360
                    } else {
                        angle
                    }
                    // Splits the finger's movement into parts along the sticker's width and height
                    // by subtracting its rotation. For example, with rotation 0 and the finger
                    // moved 40 px right and 0 down, angle is 0, distance is 40, halfWidthChange is
                    // 40 and halfHeightChange is 0. The width then grows by 80 and leftMargin
                    // drops by 40, which keeps the centre fixed.
                    val dx = currentX - centerX
                    val dy = currentY - centerY
                    val dySquared = dy * dy
                    val distance = sqrt((dx * dx + dySquared).toDouble())
                    val halfWidthChange = (cos(Math.toRadians((finalAngle - (stickerView).rotation).toDouble())) * distance).toInt()
                    val adjustedDistance = sqrt((halfWidthChange * halfWidthChange + dySquared).toDouble())
                    val halfHeightChange = (sin(Math.toRadians((finalAngle - (stickerView).rotation).toDouble())) * distance).toInt()
                    // Each half change applies to both sides, hence the factor 2; dragging up or
                    // left gives negative changes and shrinks the sticker.
                    val newWidth = halfWidthChange * 2 + initialWidth
                    val newHeight = halfHeightChange * 2 + initialHeight
                    Log.d("TestData", "" + textView.getTextSize())

                    // The new width is applied only while it stays above 90 dp and at most 1.5
                    // times the parent width, and the text size is at least 10 px. Otherwise the
                    // previous width and margin stay.
                    if (newWidth > 0 && newWidth <= (parentView!!.width + parentView!!.width / 2) && textView.getTextSize() >= 10 && newWidth > 90 * Resources.getSystem().displayMetrics.density) {
                        layoutParams.width = newWidth
                        layoutParams.leftMargin = (startLeftMargin - halfWidthChange).toInt()
                    }


                    // Height follows the same rule, with a lower bound of 35 + 65 = 100 dp and an
                    // upper bound of 1.5 times the parent height. Width and height are checked
                    // separately, so one can change while the other is held.
                    if (newHeight > 0 && newHeight <= (parentView!!.height + parentView!!.height / 2) && textView.getTextSize() >= 10 && newHeight > 35 * Resources.getSystem().displayMetrics.density + 65 * Resources.getSystem().displayMetrics.density) {
                        layoutParams.height = newHeight
                        layoutParams.topMargin = (startTopMargin - halfHeightChange).toInt()
                    }

                    stickerView.setLayoutParams(layoutParams)

                }
            }


        // Returning false lets the button's own touch handling see each event as well.
        stickerView.invalidate()
        return false
        }



    }

    /**
     * Rotates the sticker about its frame centre by the angle the finger sweeps around the
     * sticker's centre.
     */
    inner class RotateTouchListener : View.OnTouchListener {
        /**
         * The latest touch point in the parent's coordinates, rebuilt from raw coordinates on
         * every event.
         */
        var touchX = 0
        var touchY = 0
        val location = IntArray(2)

        @SuppressLint("NewApi")
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            val layoutParams = stickerView.getLayoutParams() as RelativeLayout.LayoutParams

            parentView = getParent() as RelativeLayout?
            parentView!!.getLocationOnScreen(location)
            // Subtracting the parent's screen position puts the touch in the same space as the
            // layout margins.
            touchX = event!!.getRawX().toInt() - location[0]
            touchY = event.getRawY().toInt() - location[1]
            when (event.getAction()) {

                MotionEvent.ACTION_DOWN -> {
                    // The pivot is the centre of the frame, not of the whole sticker, and is set
                    // before the rotation starts.
                    stickerView.setPivotX(frameLayout.getWidth() / 2.0f)
                    stickerView.setPivotY(frameLayout.getHeight() / 2.0f)
                    val listener = viewChangeListener
                    getTag().toString()
                    listener!!.onRotateStarted()
                    startRotation = stickerView.rotation

                    // The sticker's centre is its margins plus half its size. The initial touch
                    // vector from that centre is then stored with y flipped, so that up is
                    // positive.
                    rotationCenterX = layoutParams.leftMargin + (getWidth() / 2)
                    rotationCenterY = layoutParams.topMargin + (getHeight() / 2)

                    centerX = touchX - rotationCenterX
                    centerY = rotationCenterY - touchY

                }

                MotionEvent.ACTION_MOVE -> {
                    // Takes the start vector's angle minus the current one, both with y pointing
                    // up, which turns clockwise as View.rotation does. For example, a start vector
                    // (100, 0) is at 0 degrees and a finger straight below the centre is at -90,
                    // so degrees = 90 and the sticker turns 90 clockwise from startRotation. The
                    // result is truncated to whole degrees and wrapped into 0..359, then added to
                    // startRotation modulo 360.
                    val deltaY = rotationCenterY - touchY
                    val degrees = (Math.toDegrees(atan2(centerY.toDouble(), centerX.toDouble())) - Math.toDegrees(
                        atan2(deltaY.toDouble(), (touchX - rotationCenterX).toDouble())
                    )).toInt()
                    val finalDeg = if (degrees < 0) degrees + 360 else degrees

                    stickerView.setRotation((finalDeg + startRotation) % 360)
                    // The indicator appears only on an exact multiple of 90, which whole-degree
                    // steps can hit.
                    if (stickerView.rotation == 0.0f || stickerView.rotation == 90.0f || stickerView.rotation == 180.0f || stickerView.rotation == 270.0f || stickerView.rotation == 360.0f) {
                        rotationIndicator.setVisibility(View.VISIBLE)
                    } else {
                        rotationIndicator.setVisibility(View.GONE)
                    }
                }

                // Lifting only hides the indicator; the rotation stays where the last move left
                // it.
                MotionEvent.ACTION_UP -> rotationIndicator.setVisibility(View.GONE)


            }

            stickerView.invalidate()
            stickerView.setEnabled(true)

            // Returning true keeps the move and up events of this gesture coming to this listener.
            return true
        }
    }



    /**
     * Clicks the parent first, then notifies the listener with the view tag, and only then removes
     * this sticker from the parent.
     */
    inner class DeleteClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            parentView = getParent() as RelativeLayout?
            parentView!!.performClick()
            viewChangeListener!!.onStickerDeleted(getTag().toString())
            parentView!!.removeView(stickerView)
        }
    }

    /**
     * Moves the sticker by rewriting its margins, keeping the finger's offset from the top-left
     * corner in centerX and centerY. It also snaps the centre to the parent's middle lines within
     * a 3 px window and detects double taps.
     */
    inner class DragTouchListener : View.OnTouchListener {
        val gestureDetector: GestureDetector
        var matrix: Matrix = Matrix()
        var savedMatrix: Matrix = Matrix()
        /**
         * Set to 2 while two fingers more than 50 px apart are down; single-finger moves are
         * ignored until a finger lifts and it returns to 0.
         */
        var mode = 0
        var secondPoint: PointF = PointF()
        var firstPoint: PointF = PointF()
        /**
         * True while the sticker is held on a centre line. lastSnapX and lastSnapY record the raw
         * coordinate where the hold began, with 0 meaning none.
         */
        var snapVertical = false
        var snapHorizontal = false
        var lastSnapX = 0
        var lastSnapY = 0
        var rawX = 0
        var rawY = 0
        /**
         * Set on ACTION_POINTER_UP and consumed by the next single-finger move.
         */
        var rebaseOnMove = false

        init {
            gestureDetector = GestureDetector(activity, DoubleTapListener())
        }

        /**
         * A double tap marks the text selected and asks the edit listener to start editing; single
         * taps are consumed with no action.
         */
        inner class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
                setSelectedState(true)
                editListener!!.onDoubleTapped(getTag().toString())
                return false
            }

            override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                return true
            }
        }

        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            // The margins are changed in place on this params object and reapplied with
            // setLayoutParams at the end of a move.
            val layoutParams = stickerView.getLayoutParams() as RelativeLayout.LayoutParams

            parentView = getParent() as RelativeLayout?

            when (event!!.getAction() and MotionEvent.ACTION_MASK) {
                // A new drag clears any snap, shows the handles, raises the sticker above its
                // siblings and stores the finger's offset. For example, raw x 500 with leftMargin
                // 300 gives centerX 200.
                MotionEvent.ACTION_DOWN -> {
                    rawX = event.getRawX().toInt()
                    rawY = event.getRawY().toInt()

                    snapVertical = false
                    snapHorizontal = false
                    lastSnapX = 0
                    lastSnapY = 0


                    parentView = getParent() as RelativeLayout?
                    stickerView.performClick()
                    showControls()
                    bringToFront()
                    centerX = (rawX - layoutParams.leftMargin).toInt()
                    centerY = (rawY - layoutParams.topMargin).toInt()
                    rebaseOnMove = false
                }

                // A second finger records the sticker's size, its margins and both finger
                // positions, then measures the distance between the fingers.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    centerX = (event.getRawX() - layoutParams.leftMargin).toInt()
                    centerY = (event.getRawY() - layoutParams.topMargin).toInt()
                    initialWidth = stickerView.width
                    initialHeight = stickerView.height

                    val location = IntArray(2)
                    stickerView.getLocationOnScreen(location)

                    startLeftMargin = layoutParams.leftMargin.toFloat()
                    startTopMargin = layoutParams.topMargin.toFloat()
                    firstPoint.x = event.getX(0)
                    firstPoint.y = event.getY(0)
                    secondPoint.x = event.getX(1)
                    secondPoint.y = event.getY(1)
                    // For example, fingers 30 px apart horizontally and 40 px vertically are
                    // exactly 50 px apart, which is not above 50, so mode stays as it was.
                    val x = event.getX(0) - event.getX(1)
                    val y = event.getY(0) - event.getY(1)
                    // Two fingers far enough apart start a pinch
                    if (sqrt((x * x + y * y).toDouble())
                            .toFloat() > 50.0f
                    ) {
                        mode = 2
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mode != 2) {
                        rawX = event.getRawX().toInt()
                        rawY = event.getRawY().toInt()
                        // Re-bases the offset to the remaining finger after a POINTER_UP, so the
                        // offset matches that finger.
                        if (rebaseOnMove) {
                            rebaseOnMove = false
                            centerX = rawX - layoutParams.leftMargin
                            centerY = rawY - layoutParams.topMargin
                        }
                        // A horizontal move is allowed while the new left edge stays above minus a
                        // third of the width and below the parent width minus a sixth of it. For
                        // example, a 300 px sticker may go up to 100 px past the left edge. A
                        // further check keeps the left edge under parentLayout's width minus 150.
                        if (rawX - centerX > -(stickerView.width * 2 / 6)
                            && rawX - centerX < parentView!!.width - stickerView.width / 6
                        ) {
                            // While snapped, finger movement within 3 px of lastSnapX is absorbed
                            // by re-basing the offset, so the sticker stays on the line. Moving
                            // further releases the snap and puts the sticker back under the
                            // finger.
                            if (snapVertical) {
                                if (Math.abs(lastSnapX - rawX) > 3) {
                                    snapVertical = false
                                    lastSnapX = 0
                                    if (rawX - this@TextStickerView2.centerX < this@TextStickerView2.parentLayout.width - 150) {
                                        layoutParams.leftMargin = rawX - this@TextStickerView2.centerX
                                    }
                                } else {
                                    centerX = (rawX - layoutParams.leftMargin).toInt()
                                }
                            } else if (rawX - this@TextStickerView2.centerX < this@TextStickerView2.parentLayout.width - 150) {
                                layoutParams.leftMargin = rawX - this@TextStickerView2.centerX
                            }
                        }
                        // The same rules apply vertically, with 70 instead of 150 as the extra
                        // limit from the parent's bottom.
                        if (rawY - centerY > -(stickerView.height * 2 / 6)
                            && rawY - centerY < parentView!!.height - stickerView.height / 6
                        ) {
                            if (snapHorizontal) {
                                if (Math.abs(lastSnapY - rawY) > 3) {
                                    snapHorizontal = false
                                    lastSnapY = 0
                                    if (rawY - this@TextStickerView2.centerY < this@TextStickerView2.parentLayout.height - 70) {
                                        layoutParams.topMargin = rawY - this@TextStickerView2.centerY
                                    }
                                } else {
                                    centerY = (rawY - layoutParams.topMargin).toInt()
                                }
                            } else if (rawY - this@TextStickerView2.centerY < this@TextStickerView2.parentLayout.height - 70) {
                                layoutParams.topMargin = rawY - this@TextStickerView2.centerY
                            }
                        }

                        // Large negative right and bottom margins let the sticker extend past the
                        // parent's right and bottom edges without RelativeLayout limiting its
                        // size.
                        layoutParams.rightMargin = -1000
                        layoutParams.bottomMargin = -1000

                        // Snap to the parent's vertical center line
                        if ((x + 4) + stickerView.width / 2
                            >= parentLayout.width / 2 - 3 &&
                            (x + 4) + stickerView.width / 2 <= parentLayout.width / 2 + 3
                        ) {
                            // Reached when this sticker's View x, plus 4, plus half its width,
                            // lies within 3 px of the parent's centre. The first entry (lastSnapX
                            // 0) re-bases the offset and pauses the thread for 50 ms; later moves
                            // inside the zone only update lastSnapX.
                            verticalGuide.setVisibility(View.VISIBLE)
                            snapVertical = true
                            if (lastSnapX <= 0) {
                                centerX = (rawX - layoutParams.leftMargin).toInt()
                                try {
                                    Thread.sleep(50)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            lastSnapX = rawX
                        } else {
                            verticalGuide.setVisibility(View.GONE)
                            snapVertical = false
                        }

                        // Snap to the parent's horizontal center line
                        if ((y + 4) + stickerView.height / 2
                            - 32.5f * Resources.getSystem().displayMetrics.density
                            >= parentLayout.height / 2 - 3 && (y + 4) + stickerView.height / 2
                            - 32.5f * Resources.getSystem().displayMetrics.density <= parentLayout.height / 2 + 3
                        ) {
                            // The vertical check is the same, except that the centre is shifted up
                            // by 32.5 dp before the comparison within 3 px.
                            horizontalGuide.setVisibility(View.VISIBLE)
                            snapHorizontal = true
                            if (lastSnapY <= 0) {
                                centerY = (rawY - layoutParams.topMargin).toInt()
                                try {
                                    Thread.sleep(50)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            lastSnapY = rawY
                        } else {
                            horizontalGuide.setVisibility(View.GONE)
                            snapHorizontal = false
                        }
                        // The margins are applied even when neither axis changed, which also
                        // commits the -1000 right and bottom margins.
                        stickerView.setLayoutParams(layoutParams)
                    }
                }

                // A cancelled gesture only restores the handles; the guides and snap flags stay as
                // they are until the next down event.
                MotionEvent.ACTION_CANCEL -> showControls()

                // Release clears the guides and snaps, reports the move with the view tag and
                // restores the handles.
                MotionEvent.ACTION_UP -> {
                    verticalGuide.setVisibility(View.GONE)
                    horizontalGuide.setVisibility(View.GONE)
                    snapVertical = false
                    snapHorizontal = false
                    lastSnapY = 0
                    lastSnapX = 0
                    viewChangeListener!!.onStickerMoved(getTag().toString())
                    showControls()
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    mode = 0
                    // After a finger lifts, the offset is re-based on the next move from the
                    // finger that remains, so dragging resumes without a jump.
                    rebaseOnMove = true
                    centerX = (event.getRawX() - layoutParams.leftMargin).toInt()
                    centerY = (event.getRawY() - layoutParams.topMargin).toInt()
                    showControls()
                }
            }


            stickerView.invalidate()

            // Every event is fed to the double-tap detector, whichever branch ran above, and the
            // detector's result is what this listener returns.
            return gestureDetector.onTouchEvent(event)
        }
    }

    /**
     * Accumulates the pinch factor; it changes only scaleFactor and redraws the text, without
     * resizing the layout.
     */
    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, scaleFactor 0.1 and a step of 1.5 give 0.15; a product below 0.1 or
            // above 100 is set to that limit.
            scaleFactor *= detector.getScaleFactor()

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 100.0f))

            textView.invalidate()
            return true
        }

    }

}
