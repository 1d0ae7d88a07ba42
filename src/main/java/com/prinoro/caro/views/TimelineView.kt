/*
 * Lays out bitmaps as square thumbnails in one row inside the scroll view, then scrolls to the
 * given pixel offset. setData does the same as setItems.
 */
package com.prinoro.caro.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

/** Strip of the video's frames; the offset is the scroll position in pixels. */
class TimelineView(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context).also { addView(it) }

    fun clear() = row.removeAllViews()

    fun setItems(items: List<Any?>, offset: Float) {
        row.removeAllViews()
        // Each thumbnail is 56 dp square: 168 px at density 3.
        val size = (resources.displayMetrics.density * 56).toInt()
        for (item in items) {
            // Nulls and non-bitmap items are skipped without leaving a gap.
            if (item !is Bitmap) continue
            row.addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; setImageBitmap(item) }, LinearLayout.LayoutParams(size, size))
        }
        // The scroll is posted so it runs after the new row is measured; before that the old
        // content width would limit it.
        post { scrollTo(offset.toInt(), 0) }
    }

    fun setData(items: List<Any?>, offset: Float) = setItems(items, offset)
}
