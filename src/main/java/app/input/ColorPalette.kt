/*
 * Keeps one colour in several models that must agree. notifyChanged takes a code naming which
 * model was edited. When HSV or hex was the source, it first copies that model into RGB, then
 * derives hue, HSV, HSL, CMYK and hex from RGB. The child models hold a back reference to this
 * palette. suppressUpdates is lowered for the whole update, so a notifyChanged call arriving
 * mid-sync returns at once instead of starting a nested round.
 */
package app.input

import color.CmykColor
import color.HexColorParser
import color.HslColor
import color.HsvColor
import color.RgbColor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** One colour in RGB, HSV, HSL, CMYK and hex; a change in one model (code 2 RGB, 3 HSV, 7 hex) updates the others. */
class ColorPalette {
    val rgb = RgbColor(this)
    internal val hsv = HsvColor().also { it.owner = this }
    internal val hsl = HslColor().also { it.owner = this }
    internal val cmyk = CmykColor().also { it.owner = this }
    internal val hex = HexColorParser(this)

    /** The callers' name: while false, notifyChanged does nothing (they batch their writes so). */
    var suppressUpdates = true

    fun notifyChanged(code: Int) {
        // Any call made while a sync is running, including one set off by the writes below, stops
        // here.
        if (!suppressUpdates) return
        suppressUpdates = false
        when (code) {
            // For code 3, HSV is the source, so RGB is rebuilt from it. Any code other than 3 or 7
            // keeps RGB as it is.
            3 -> hsvToRgb(hsv.hue, hsv.saturation, hsv.value).let { rgb.setRgba(it[0], it[1], it[2]) }
            7 -> rgb.setRgba(hex.red, hex.green, hex.blue)
        }
        val r = rgb.red / 255f
        val g = rgb.green / 255f
        val b = rgb.blue / 255f
        val mx = max(r, max(g, b))
        val mn = min(r, min(g, b))
        val d = mx - mn
        // Hue in degrees from whichever channel is largest, rounded, then taken mod 360 so 359.6
        // ends as 0. For pure red (1,0,0), d=1 and 60*((0-0)/1+6)%6 gives 0; the +6 keeps a
        // negative g-b in range.
        val hue = when {
            d == 0f -> 0f
            mx == r -> 60 * (((g - b) / d + 6) % 6)
            mx == g -> 60 * ((b - r) / d + 2)
            else -> 60 * ((r - g) / d + 4)
        }.roundToInt() % 360
        // Skipped for code 3, so the HSV the user typed is not replaced by values rounded through
        // RGB.
        if (code != 3) {
            hsv.setHue(hue)
            hsv.saturation = if (mx == 0f) 0 else (d / mx * 100).roundToInt()
            hsv.value = (mx * 100).roundToInt()
        }
        val l = (mx + mn) / 2
        hsl.hue = hue
        // HSL saturation is d/(1-|2l-1|), and grey (d=0) skips the division that would be zero at
        // white or black. For r=1, g=0.5, b=0: l=0.5, saturation 100, lightness 50.
        hsl.saturation = if (d == 0f) 0 else (d / (1 - Math.abs(2 * l - 1)) * 100).roundToInt()
        hsl.lightness = (l * 100).roundToInt()
        // Black is 1-max, and each ink is (max-channel)/max. Pure black (mx=0) sets every ink to 0
        // rather than dividing by zero.
        cmyk.black = ((1 - mx) * 100).roundToInt()
        cmyk.cyan = if (mx == 0f) 0 else ((mx - r) / mx * 100).roundToInt()
        cmyk.magenta = if (mx == 0f) 0 else ((mx - g) / mx * 100).roundToInt()
        cmyk.yellow = if (mx == 0f) 0 else ((mx - b) / mx * 100).roundToInt()
        hex.red = rgb.red
        hex.green = rgb.green
        hex.blue = rgb.blue
        suppressUpdates = true
    }

    companion object {
        /** Hex text "#RRGGBBAA" in capitals; with flag 8 set, "#rrggbb" in small letters. */
        fun format(red: Int, green: Int, blue: Int, alpha: Int, flags: Int): String =
            if (flags and 8 != 0) "#%02x%02x%02x".format(red, green, blue)
            else "#%02X%02X%02X%02X".format(red, green, blue, alpha)

        /** Hue 0..360, saturation and value 0..100 to red, green, blue 0..255. */
        fun hsvToRgb(hue: Int, saturation: Int, value: Int): IntArray {
            // c is the chroma, x the middle component and m the lift added to all three. For hue
            // 120, saturation 100, value 100: c=1, x=1*(1-|2%2-1|)=0, and sector 2 gives (0,1,0),
            // i.e. 0,255,0.
            val v = value / 100f
            val c = v * saturation / 100f
            val x = c * (1 - Math.abs((hue / 60f) % 2 - 1))
            val m = v - c
            // hue % 360 folds 360 back into sector 0.
            val (r, g, b) = when ((hue % 360) / 60) {
                0 -> Triple(c, x, 0f)
                1 -> Triple(x, c, 0f)
                2 -> Triple(0f, c, x)
                3 -> Triple(0f, x, c)
                4 -> Triple(x, 0f, c)
                else -> Triple(c, 0f, x)
            }
            return intArrayOf(((r + m) * 255).roundToInt(), ((g + m) * 255).roundToInt(), ((b + m) * 255).roundToInt())
        }
    }
}
