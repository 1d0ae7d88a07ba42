package imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

/** Draws the editor canvas into one bitmap holding all rows and columns of pages. */
object BitmapCapture {
    fun capture(view: View, gridRow: Int, gridColumn: Int): Bitmap? {
        if (view.width <= 0 || view.height <= 0 || gridRow <= 0 || gridColumn <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /** Cuts the captured canvas into its pages, row by row. */
    fun split(bitmap: Bitmap?, gridRow: Int, gridColumn: Int): ArrayList<Bitmap> {
        val pages = ArrayList<Bitmap>()
        if (bitmap == null || bitmap.isRecycled) return pages
        val rows = gridRow.coerceAtLeast(1)
        val columns = gridColumn.coerceAtLeast(1)
        val w = bitmap.width / columns
        val h = bitmap.height / rows
        if (w <= 0 || h <= 0) return pages
        for (r in 0 until rows) for (c in 0 until columns) pages.add(Bitmap.createBitmap(bitmap, c * w, r * h, w, h))
        return pages
    }
}
