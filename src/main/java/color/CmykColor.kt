/*
 * Holds CMYK components as integers and formats them as text; toString uses the percent form.
 */
package color

import app.input.ColorPalette

internal class CmykColor
{
	lateinit var owner: ColorPalette
	var cyan: Int = 0
	var magenta: Int = 0
	var yellow: Int = 0
	var black: Int = 0

	fun format(percent: Boolean): String
	{
		// With false, values 10, 20, 30, 40 give "10 20 30 40".
		return when (percent)
		{
			true -> "$cyan%, $magenta%, $yellow%, $black%"
			else -> "$cyan $magenta $yellow $black"
		}
	}

	override fun toString(): String
	{
		return format(true)
	}
}
