/*
 * Line-height span that, for each laid-out line, may rescale font metrics to a fixed lineHeight
 * and adds top padding on the line where the span starts. It caches the metrics from the first
 * line at or after the span start. It reapplies them to later lines until a line containing a
 * newline clears the cache, so wrapped lines of one paragraph share the same base metrics.
 */
package app.text

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan
import app.util.MathUtils

class CustomLineHeightSpan(val topPadding: Int, val lineHeight: Int, val td: Int) :
    LineHeightSpan {
    private var preserveFlag = false
    private var top = -1
    private var ascent = -1
    private var descent = -1
    private var bottom = -1

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        tempFontMetrics: Paint.FontMetricsInt
    ) {

        val staticText = text as? Spanned ?: return
        val spanStart = staticText.getSpanStart(this)
        val spanEnd = staticText.getSpanEnd(this)

        // Cached values overwrite the incoming metrics before scaling, so every wrapped line
        // scales from the same base.
        if (preserveFlag) {
            tempFontMetrics.top = top
            tempFontMetrics.ascent = ascent
            tempFontMetrics.descent = descent
            tempFontMetrics.bottom = bottom
        } else {
            if (start >= spanStart) {
                preserveFlag = true
                top = tempFontMetrics.top
                ascent = tempFontMetrics.ascent
                descent = tempFontMetrics.descent
                bottom = tempFontMetrics.bottom
            }
        }

        /*LineHeight*/

        if (!(start > spanEnd || spanStart > end)) {
            // Lines fully inside the span are always scaled, while partially overlapping lines are
            // scaled only when lineHeight exceeds td.
            if (start >= spanStart && end <= spanEnd) {
                scaleMetrics(tempFontMetrics)
            } else {
                if (this.lineHeight > this.td) {
                    scaleMetrics(tempFontMetrics)
                }
            }
        }

        /*TopPadding*/

        if (start <= spanStart && spanStart <= end) {

            // adjust the top
            val topPadding = topPadding
            // Subtracting from top and ascent makes the span's first line taller by topPadding
            // pixels.
            if (topPadding > 0) {
                tempFontMetrics.top -= topPadding
                tempFontMetrics.ascent -= topPadding
            }
        }

        val s = text.subSequence(start,end).toString()
        // A newline ends the paragraph, so the next line captures fresh metrics.
        if(s.contains("\n"))preserveFlag = false

    }


    /**
     * Example: ascent -20, descent 5 and lineHeight 50 give ratio 2, descent 10 and ascent -40.
     * Top and bottom keep their original offsets from ascent and descent.
     */
    private fun scaleMetrics(fm: Paint.FontMetricsInt) {
        val lineHeight = lineHeight
        if (lineHeight <= 0) return
        val originHeight = fm.descent - fm.ascent

        // skip invalid line height
        if (originHeight < 0) return

        // Use the ascent:descent ratio to divide up the line height , 将总行高按照ascent:descent的比例重新划分
        val ratio = lineHeight * 1.0f / originHeight
        val topDiff: Int = fm.top - fm.ascent
        val bottomDiff: Int = fm.bottom - fm.descent
        val newDescent: Int = MathUtils.roundToInt(fm.descent * ratio)
        fm.descent = newDescent
        fm.ascent = fm.descent - (lineHeight)
        fm.top = fm.ascent + topDiff
        fm.bottom = fm.descent + bottomDiff
    }

}
