package range

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CharRangeTest {
    @Test fun iteratesEveryCharInclusive() =
        assertEquals("abcde", CharRange('a', 'e').joinToString(""))

    @Test fun reversedBoundsAreEmptyAndEqualEmpty() {
        val r = CharRange('z', 'a')
        assertFalse(r.iterator().hasNext())
        assertEquals(CharRange.EMPTY, r)
        assertEquals(-1, r.hashCode())
    }

    @Test(expected = NoSuchElementException::class)
    fun iteratorPastLastThrows() {
        val it = CharRange('x', 'x').iterator()
        it.next()
        it.next()
    }
}
