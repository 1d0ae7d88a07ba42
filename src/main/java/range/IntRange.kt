/*
 * An IntProgression treated as a closed range, whose equality and hash use only first and last,
 * with all empty ranges equal and hashing to -1.
 */
package range

public class IntRange(start: Int, endInclusive: Int, step: Int) : IntProgression(start, endInclusive, step) {

    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int {
        // For example 2..5 hashes to 31 * 2 + 5 = 67.
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean = this.first > this.last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        public val EMPTY: IntRange = IntRange(1, 0, 1)
    }
}
