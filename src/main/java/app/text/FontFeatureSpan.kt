/*
 * Applies a font-feature settings string to both drawing and measuring, so measured widths match
 * drawn glyphs.
 */
package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontFeatureSpan(val featureSettings: String) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.fontFeatureSettings = featureSettings
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.fontFeatureSettings = featureSettings
    }
}
