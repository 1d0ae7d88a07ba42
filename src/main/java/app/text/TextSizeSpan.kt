/*
 * Sets the text size for drawing. When measuring, mode 0 sets the same size, and any other mode
 * scales glyph width instead.
 */
package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.ParagraphStyle

class TextSizeSpan(val textSize: Int, val mode: Int) : MetricAffectingSpan(), ParagraphStyle {

    override fun updateDrawState(tp: TextPaint) {
        tp.textSize = textSize.toFloat()
    }

    override fun updateMeasureState(tp: TextPaint) {
        if (mode == 0) {
            tp.textSize = textSize.toFloat()
        } else {
            // Example: textSize 30 over a current size of 20 gives textScaleX 1.5.
            tp.textScaleX = textSize / tp.textSize
        }
    }
}
