/*
 * adjustTextSize clears textSizeCache and shrinks the current text in place. refreshTextSize
 * defers that through post until after layout, when the width is known.
 */
package com.prinoro.caro.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

// A one-line label that shrinks its text, down to a minimum size in sp, until it fits its width.
class AutoResizeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var minTextSp = 8f

    fun setMinTextSize(sp: Float) {
        minTextSp = sp
    }

    val textSizeCache = HashMap<String, Float>()

    fun adjustTextSize() {
        textSizeCache.clear()
        resizeText()
    }

    fun refreshTextSize() = post { adjustTextSize() }

    fun resizeText() {
        val available = width - paddingLeft - paddingRight
        // Before layout the width is 0, so nothing is resized; refreshTextSize waits for that.
        if (available <= 0) return
        val min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSp, resources.displayMetrics)
        var size = textSize
        // Each step lowers the size by one pixel and stops at the minimum: 40 px text shrinks to
        // 38 px if that fits. The text never grows back.
        while (size > min && paint.measureText(text.toString()) > available) {
            size = maxOf(min, size - 1f)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }
}
