package color

import app.input.ColorPalette
import org.junit.Assert.assertEquals
import org.junit.Test

class ColorEntryTest {
    private val palette = ColorPalette()

    @Test fun hexEntrySetsEveryColourModel() {
        palette.hex.parseHex("#FF8000")
        assertEquals("255, 128, 0, 255", palette.rgb.toString())
        assertEquals("30 100 100", palette.hsv.format(false))
        assertEquals("30 100 50", palette.hsl.format(false))
        assertEquals("0 50 100 0", palette.cmyk.format(false))
    }

    @Test fun hexWithAlphaDigitsSetsAlpha() {
        palette.hex.parseHex("#0000FF80")
        assertEquals(128, palette.rgb.alpha)
        assertEquals("#0000FF80", palette.hex.formatHex(true))
        assertEquals("#0000ff", palette.hex.formatHex(false))
    }

    @Test(expected = NumberFormatException::class)
    fun nonHexDigitsAreRejected() = palette.hex.parseHex("#GG0000")

    @Test fun hsvEntryGivesRgbAndHex() {
        palette.hsv.update(120, 100, 50)
        assertEquals("0 128 0", palette.rgb.format(false, false))
        assertEquals("#008000FF", palette.hex.formatHex(true))
        assertEquals("120 100 25", palette.hsl.format(false))
    }

    @Test fun rgbEntryGivesHsvOfGrey() {
        palette.rgb.setRgba(51, 51, 51, 200)
        assertEquals("0 0 20", palette.hsv.format(false))
        assertEquals("0 0 0 80", palette.cmyk.format(false))
        assertEquals("#333333C8", palette.hex.formatHex(true))
    }
}
