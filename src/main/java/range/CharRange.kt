/*
 * A char range compared by first and last, where every empty range, with first above last, equals
 * every other and hashes to -1.
 */
package range

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    override fun equals(other: Any?): Boolean = other is CharRange && (first > last && other.first > other.last ||
            first == other.first && last == other.last)
    override fun hashCode(): Int {
        return if (first > last) -1 else 31 * first.toInt() + last.toInt()
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /**
         * Built from codes 1 and 0, so first exceeds last and the range is empty.
         */
        public val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
