package random

import kotlin.random.Random

/**
 * Every method forwards to `delegate`, read again on each call, so a subclass may return a
 * different java.util.Random per call.
 */
public abstract class DelegatingRandom : Random() {

    public abstract val delegate: java.util.Random

    /** Returns the upper `bitCount` bits of a random `Int`, or 0 when `bitCount` is 0. */
    final override fun nextBits(bitCount: Int): Int =
        (delegate.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    /** Returns a random `Int`. */
    final override fun nextInt(): Int = delegate.nextInt()

    /** Returns a random `Long`. */
    final override fun nextLong(): Long = delegate.nextLong()

    /** Returns a random `Boolean`. */
    final override fun nextBoolean(): Boolean = delegate.nextBoolean()

    /** Returns a random `Float`. */
    final override fun nextFloat(): Float = delegate.nextFloat()

    /** Returns a random `Double`. */
    final override fun nextDouble(): Double = delegate.nextDouble()

    /** Fills `array` with random bytes and returns it. */
    final override fun nextBytes(array: ByteArray): ByteArray {
        delegate.nextBytes(array)
        return array
    }

    /**
     * A non-positive `until` is rejected by java.util.Random.nextInt(bound) with
     * IllegalArgumentException.
     */
    final override fun nextInt(until: Int): Int = delegate.nextInt(until)
}
