/*
 * Steps through chars by their codes from first towards last, finishing after last itself is
 * returned.
 */
package range

class CharProgressionIterator(first: Char, last: Char, val step: Int) : Iterator<Char> {
    val last: Int = last.code
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * For an empty progression next starts at last with hasNext false, so next() throws; 'a' to
     * 'c' with step 1 yields a, b, c.
     */
    private var next: Int = if (hasNext) first.code else this.last
    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
