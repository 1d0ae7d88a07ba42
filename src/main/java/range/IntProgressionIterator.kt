/*
 * Yields first, first plus step and so on, stopping after it returns a value exactly equal to
 * last; first 1, last 5, step 2 gives 1, 3, 5.
 */
package range

/**
 * An iterator over a sequence of values of type `Int`.
 */
class IntProgressionIterator(first: Int, val last: Int, val step: Int) : Iterator<Int> {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * When empty, next holds last while hasNext is false, so nextInt throws NoSuchElementException
     * instead of returning last.
     */
    private var next = if (hasNext) first else last

    public override fun hasNext(): Boolean = hasNext

    public override fun next(): Int = nextInt()

    public fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
