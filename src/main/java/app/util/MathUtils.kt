/*
 * Java-callable static wrappers that all round to the nearest Int with Kotlin's roundToInt, ties
 * going up: 2.5f gives 3 and -2.5f gives -2, while NaN throws.
 */
package app.util

import kotlin.math.roundToInt

class MathUtils(val unused: Int) {
    companion object {
        @JvmStatic fun roundToInt(value: Float): Int = value.roundToInt()
        @JvmStatic fun roundToInt(value: Double): Int = value.roundToInt()
        @JvmStatic fun floatToInt(value: Float): Int = value.roundToInt()
        @JvmStatic fun doubleToInt(value: Double): Int = value.roundToInt()
        @JvmStatic fun round(value: Float): Int = value.roundToInt()
        @JvmStatic fun toInt(value: Float): Int = value.roundToInt()
    }
}
