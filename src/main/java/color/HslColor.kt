/*
 * Holds hue, saturation and lightness integers and formats them as text, with degree and percent
 * signs in toString.
 */
package color

import app.input.ColorPalette

internal class HslColor
{
	lateinit var owner: ColorPalette
	var hue: Int = 0
	var saturation: Int = 0
	var lightness: Int = 0

	fun format(percent: Boolean): String
	{
		return when (percent)
		{
			true -> "$hue\u00B0, $saturation%, $lightness%"
			else -> "$hue $saturation $lightness"
		}
	}

	override fun toString(): String = format(true)
}
