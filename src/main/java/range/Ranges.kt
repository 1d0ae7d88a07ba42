package range

import base.RangesBase

open class Ranges protected constructor() : RangesBase(0)
{
	companion object
	{
		/**
		 * Returns a range from this value up to but excluding the specified [to] value.
		 *
		 * If the [to] value is less than or equal to this value, then the returned range is empty.
		 */
		public infix fun Int.until(to: Int): IntRange = when (to)
		{
			// to - 1 would overflow for Int.MIN_VALUE, so the empty range is returned directly.
			// Example: 5 until 8 gives 5..7.
			Int.MIN_VALUE -> IntRange.EMPTY
			else -> IntRange(this, to - 1, 1)
		}

		/**
		 * Returns a progression that goes over the same range, but with the step count specified by [step].
		 */
		public infix fun IntRange.step(step: Int): IntProgression
		{
			// Only positive steps are accepted; the direction comes from the receiver instead.
			if (step <= 0)
				throw IllegalArgumentException("Step must be positive, was: $step.")
			// A receiver with a negative step gets the negated step, keeping its direction.
			return IntProgression(first, last, if (this.step > 0) step else -step)
		}

		public fun coerceInInt(value: Int, minimum: Int, maximum: Int): Int
		{
			// An inverted range throws before any comparison. Example: coerceInInt(15, 0, 10)
			// returns 10.
			if (minimum > maximum)
				throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
			if (value < minimum)
				return minimum
			if (value > maximum)
				return maximum
			return value
		}

		public fun Long.coerceIn(minimum: Long, maximum: Long): Long
		{
			if (minimum > maximum)
				throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
			return when {
				this < minimum -> minimum
				this > maximum -> maximum
				else -> this
			}
		}
		
		// A NaN value fails both comparisons and is returned unchanged; NaN bounds do not throw.
		public fun coerceInFloat(value: Float, minimum: Float, maximum: Float): Float
		{
			if (minimum > maximum)
				throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
			if (value < minimum)
				return minimum
			if (value > maximum)
				return maximum
			return value
		}
	}
}
