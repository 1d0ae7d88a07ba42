/*
 * Turns a bitmap into a half-size, mostly transparent drag shadow: the factory wraps the bitmap in
 * a BitmapDrawable and sets its bounds and alpha. The framework then calls onProvideShadowMetrics
 * for the shadow's size and touch point, and onDrawShadow to paint it. The drawable must be set
 * before a drag starts, because both callbacks dereference it with !!.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class DragShadow : View.DragShadowBuilder() {

    var drawable: BitmapDrawable? = null

    /** Builder / Factory – owns all construction logic. */
    object ShadowFactory {
        fun create(activity: AppCompatActivity, bitmap: Bitmap?): DragShadow {
            requireNotNull(bitmap) { "Bitmap cannot be null" }

            return DragShadow().apply {
                drawable = BitmapDrawable(
                    activity.resources,
                    bitmap,
                )

                val scale = 0.5
                val w = (drawable!!.minimumWidth * scale).toInt()
                drawable!!.setBounds(0, 0, w, (drawable!!.minimumHeight * scale).toInt())
                drawable!!.alpha = 100
            }
        }
    }

    override fun onDrawShadow(canvas: Canvas) = drawable!!.draw(canvas)

    override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
        shadowSize.x = (drawable!!.minimumWidth  * 0.5).toInt()
        shadowSize.y = (drawable!!.minimumHeight * 0.5).toInt()
        // Centres the touch point in the shadow; for example, a drawable of intrinsic size 400x300
        // gives a 200x150 shadow that is held at (100, 75).
        shadowTouchPoint.x = shadowSize.x / 2
        shadowTouchPoint.y = shadowSize.y / 2
    }

    companion object {
        const val defaultFlags = 0
    }
    }
