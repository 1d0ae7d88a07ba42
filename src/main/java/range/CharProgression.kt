package range

import util.MathUtil

/**
 * A progression of chars from [start] to [endInclusive] with a step of 1.
 */
public open class CharProgression(start: Char, endInclusive: Char) : Iterable<Char> {
    public val first: Char = start
    public val last: Char = MathUtil.progressionLastElement(start.code, endInclusive.code, 1).toChar()
    public val step: Int = 1

    /**
     * Each call builds a new iterator, so the progression can be walked more than once.
     */
    public override fun iterator(): Iterator<Char> = CharProgressionIterator(first, last, step)
}
