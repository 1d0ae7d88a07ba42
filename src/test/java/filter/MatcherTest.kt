package filter

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MatcherTest {
    @Test fun regexMustMatchWholeString() {
        val m = RegexMatcher(Regex("\\d+"), false)
        assertTrue(m.matches("123"))
        assertFalse(m.matches("12a"))
        assertFalse(m.matches(""))
    }

    @Test fun lazyMatcherSkipsSupplierForAllowedEmpty() {
        var asked = 0
        val m = LazyMatcher(true) { asked++; false }
        assertTrue(m.matches(""))
        assertFalse(m.matches("x"))
        assertTrue(asked == 1)
    }
}
