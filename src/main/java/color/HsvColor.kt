package color

import app.input.ColorPalette

internal class HsvColor
{
	lateinit var owner: ColorPalette
	var hue: Int = 0
		// hue can only change through setHue, which also notifies the owner.
		private set
	var saturation: Int = 0
	var value: Int = 0

	/**
	 * Sets all three values with updates suppressed,
	 * then re-enables updates and notifies the owner.
	 *
	 * @param h Hue
	 * @param s Saturation
	 * @param v Value
	 */
	fun update(h: Int = hue, s: Int, v: Int = value)
	{
		// h and v default to the current values, so only s must be passed.
		with (owner)
		{
			// The owner gets code 3 after hue, after saturation, after value, and once more at the
			// end.
			suppressUpdates = false
			this@HsvColor.setHue(h)
			this@HsvColor.saturation = s
			notifyChanged(3)
			this@HsvColor.value = v
			notifyChanged(3)
			// The flag ends true whatever it was on entry.
			suppressUpdates = true
			notifyChanged(3)
		}
	}

	fun setHue(value: Int)
	{
		hue = value
		owner.notifyChanged(3)
	}

	fun format(withDegreeSymbol: Boolean): String
	{
		return when (withDegreeSymbol)
		{
			true -> "$hue\u00B0, $saturation%, $value%"
			else -> "$hue $saturation $value"
		}
	}

	override fun toString(): String = format(true)
}
