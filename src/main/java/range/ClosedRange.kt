package range

/**
 * Implementations test Float values only, whatever T is.
 */
public interface ClosedRange<T : Comparable<T>> {

    /**
     * Checks whether [float] lies in the range.
     */
    public fun contains(float: Float): Boolean
}
