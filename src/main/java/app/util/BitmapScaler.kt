/*
 * Redraws a bitmap into a new ARGB_8888 bitmap of the target size, stretching each axis on its own
 * through a canvas matrix pivoted on the output's center.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

object BitmapScaler {
    // Without both target dimensions the source is scaled down by a factor of 1.5
    fun scaleBitmap(src: Bitmap, maxWidth: Float, maxHeight: Float): Bitmap {
        // If either limit is zero, both axes use the divisor; for example, a 300x150 source with
        // maxWidth 0 gives a 200x100 output.
        val width = if (maxHeight == 0f || maxWidth == 0f) MathUtils.doubleToInt(src.width / 1.5) else MathUtils.floatToInt(maxWidth)
        val height = if (maxHeight == 0f || maxWidth == 0f) MathUtils.doubleToInt(src.height / 1.5) else MathUtils.floatToInt(maxHeight)
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val widthRatio = width.toFloat() / src.width
        val heightRatio = height.toFloat() / src.height
        val mtx = Matrix()
        mtx.setScale(widthRatio, heightRatio, output.width / 2.0f, output.height / 2.0f)
        val canvas = Canvas(output)
        canvas.matrix = mtx
        // The source's center is placed on the output's center and then scaled about it; for
        // example, a 400x200 source in a 200x100 output is drawn at (-100,-50) and halved around
        // (100,50), so it fills the output.
        canvas.drawBitmap(
            src,
            output.width / 2.0f - src.width / 2,
            output.height / 2.0f - src.height / 2,
            Paint(2)
        )
        return output
    }
}
