/*
 * Parses hex colour strings into red, green and blue fields, writes alpha to the owning palette's
 * rgb and notifies the palette with code 7; formatHex renders the stored channels through
 * ColorPalette.format.
 */
package color

import app.input.ColorPalette

internal class HexColorParser(val owner: ColorPalette)
{
	var red: Int = 0
	var green: Int = 0
	var blue: Int = 0

	@Suppress("PrivatePropertyName")
	private val HEX_RADIX: Int = 16

	fun parseHex(hexString: String)
	{
		// The first character is skipped, so "#FF8000" gives red 255, green 128 and blue 0;
		// strings shorter than seven characters throw.
		red = hexString.substring(1, 3).toInt(HEX_RADIX)
		green = hexString.substring(3, 5).toInt(HEX_RADIX)
		blue = hexString.substring(5, 7).toInt(HEX_RADIX)

		// Without the two alpha digits the current alpha is kept
		owner.rgb.alpha = when (hexString.length)
		{
			7 -> owner.rgb.alpha
			else -> hexString.substring(7, 9).toInt(HEX_RADIX)
		}

		owner.notifyChanged(7)
	}

	fun formatHex(capitals: Boolean): String
	{
		return when (capitals)
		{
			true -> ColorPalette.format(red, green, blue, owner.rgb.alpha, 16)
			else -> ColorPalette.format(red, green, blue, 0, 24)
		}
	}
}
