package util

object MathUtil {
    private fun mod(a: Int, b: Int): Int = ((a % b) + b) % b

    /** Last value a progression from [start] towards [end] by [step] reaches. */
    fun progressionLastElement(start: Int, end: Int, step: Int): Int = when {
        step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
        step < 0 -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}
