/*
 * Tests floats against a range fixed to start at 0, with equality and hashing that treat every
 * range whose end is negative or NaN as the same empty range.
 */
package range

/**
 * A range of floats from 0 to [endInclusive].
 */
class FloatRange
constructor(val endInclusive: Float) : ClosedRange<Float>
{
	override fun contains(float:
	 Float): Boolean = float >= 0F && float <= endInclusive

    // The negated test is true for NaN as well, so NaN ends also count as empty.
    override fun equals(other: Any?): Boolean = other is FloatRange && (!(0F <= endInclusive) && !(0F <= other.endInclusive) ||
            endInclusive == other.endInclusive)

    override fun hashCode(): Int = if (!(0F <= endInclusive)) -1 else (31 * 0F.hashCode() + endInclusive.hashCode())

    override fun toString(): String = "0.0..$endInclusive"
    
}
