/*
 * Holds one optional bitmap and draws it over the whole view; setDrawBit swaps the bitmap and
 * requests a redraw.
 */
package com.prinoro.caro.gridline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/** A drawing laid over the canvas background (null: none). */
class BgView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var bit: Bitmap? = null

    fun setDrawBit(bitmap: Bitmap?) {
        bit = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A null source rect takes the whole bitmap, and it is stretched to the view, so its
        // aspect ratio is not kept.
        bit?.let { canvas.drawBitmap(it, null, android.graphics.Rect(0, 0, width, height), null) }
    }
}
