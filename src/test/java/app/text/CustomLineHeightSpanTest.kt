/*
 * Calls CustomLineHeightSpan.chooseHeight directly on metrics of top -35, ascent -30, descent 10
 * and bottom 12, then reads how the span moved them. Each test sets the span over the whole text
 * so the measured line lies inside it.
 */
package app.text

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomLineHeightSpanTest {
    private fun metrics() = Paint.FontMetricsInt().apply { top = -35; ascent = -30; descent = 10; bottom = 12 }

    @Test fun lineInsideSpanGetsLineHeightSplitByAscentDescent() {
        val text = SpannableString("hello")
        val span = CustomLineHeightSpan(0, 60, 0)
        text.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val fm = metrics()
        span.chooseHeight(text, 0, 5, 0, 0, fm)
        // The line is 40 high (-30 to 10). Stretching it to 60 adds 20, split in the
        // ascent:descent ratio 30:10: 15 above gives -45 and -50, and 5 below gives 15 and 17.
        assertEquals(listOf(-50, -45, 15, 17), listOf(fm.top, fm.ascent, fm.descent, fm.bottom))
    }

    @Test fun topPaddingRaisesFirstLine() {
        val text = SpannableString("hi")
        val span = CustomLineHeightSpan(8, 0, 0)
        text.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val fm = metrics()
        span.chooseHeight(text, 0, 2, 0, 0, fm)
        // With 8 as the first argument and no line height, top and ascent move up by 8 on the
        // span's first line while descent stays 10.
        assertEquals(listOf(-43, -38, 10), listOf(fm.top, fm.ascent, fm.descent))
    }
}
