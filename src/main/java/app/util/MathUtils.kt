package app.util

import kotlin.math.roundToInt

/** Rounding helpers. */
object MathUtils {
    fun roundToInt(v: Double) = v.roundToInt()
    fun roundToInt(v: Float) = v.roundToInt()
    fun round(v: Float) = v.roundToInt()
    fun floatToInt(v: Float) = v.roundToInt()
    fun doubleToInt(v: Double) = v.roundToInt()
    fun toInt(v: Float) = v.toInt()
}
