/*
 * Draws a filled shape as the view's image. applyShape builds a GradientDrawable from bgColor,
 * shapeType, strokeWidth, strokeColor and strokeCorner, installs it with setImageDrawable, and
 * wraps it in a ripple when that is enabled. Only assigning strokeColor re-runs applyShape by
 * itself. The other shape fields, and setRippleEnabled, therefore take effect only once
 * strokeColor is assigned or applyShape is called again.
 */
package com.prinoro.caro.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class ShapeImageView(context: Context?, attrs: AttributeSet?) :
    AppCompatImageView(context!!, attrs) {
    var stroRadius: Double = 0.0
    var stroWidth: Double = 0.0
    var stroColor: String? = null
    var mIsClick: Int = 0
    var thumbX: Float = 0f
    var strokeWidth: Int = 0
    var strokeCorner: Int = 0
    var shapeType: Int = 0
    var bgColor: Int = 0
    var adapterItemColorIndex: Int = 0
    var mAlpha: Float = 0f

    var viewType: String? = null
    var strokeColor: Int = 0
        set(color) {
            field = color
            applyShape()
        }
    private var rippleEnabled: Boolean = false

    fun setRippleEnabled(rippleEnabled: Boolean) {
        this.rippleEnabled = rippleEnabled
    }

    fun applyShape() {
        try {
            val shape = GradientDrawable()
            shape.setColor(bgColor)
            // Any shapeType other than 0, for example 1 or -1, gives an oval.
            if (shapeType == 0) {
                shape.setShape(GradientDrawable.RECTANGLE)
            } else {
                shape.setShape(GradientDrawable.OVAL)
            }
            shape.setStroke(strokeWidth, strokeColor)
            shape.setCornerRadius(strokeCorner.toFloat())
            setImageDrawable(shape)
            if (rippleEnabled) {
                val rippleColor = "#B3E2F4E6"
                // getDrawable() here returns the GradientDrawable just installed, so the ripple
                // draws over that shape as its content.
                val rippleDrawable = RippleDrawable(
                    ColorStateList.valueOf(Color.parseColor(rippleColor)),
                    getDrawable(),
                    null
                )
                setImageDrawable(rippleDrawable)
            }
        } catch (e: Exception) {
            // An exception is only printed, and the view keeps whatever drawable was last set.
            e.printStackTrace()
        }
    }

    fun setColorForSticker(thumbX: Float) {
        this.thumbX = thumbX
        invalidate()
    }

    fun setElementAlpha(alpha: Float) {
        this.mAlpha = alpha
        setAlpha(alpha)
    }

    fun getThumbX_2(): Float? {
        return thumbX
    }
}
