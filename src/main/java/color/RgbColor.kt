/*
 * Stores RGBA channels for a ColorPalette owner; each single-channel setter notifies the owner
 * with code 2, while setRgba sets all four and notifies once more at the end.
 */
package color

import app.input.ColorPalette

class RgbColor(val owner: ColorPalette)
{
	var red: Int = 0; private set
	var green: Int = 0; private set
	var blue: Int = 0; private set
	/**
	 * Starts at 255 and is written directly, with no notification.
	 */
	var alpha: Int = 255

	fun format(alpha: Boolean, commas: Boolean): String
	{
		return when (alpha)
		{
			true -> if (commas) "$red, $green, $blue, ${this.alpha}" else "$red $green $blue ${this.alpha}"
			else -> if (commas) "$red, $green, $blue" else "$red $green $blue"
		}
	}
	
	fun setRed(red: Int)
	{
		this.red = red
		owner.notifyChanged(2)
	}
	
	fun setGreen(green: Int)
	{
		this.green = green
		owner.notifyChanged(2)
	}

	fun setBlue(blue: Int)
	{
		this.blue = blue
		owner.notifyChanged(2)
	}

	fun setRgba(red: Int, green: Int, blue: Int, alpha: Int = this.alpha)
	{
		with (owner)
		{
			// The caller's suppressUpdates value is saved, set to false while the three setters
			// notify, then restored before the final notification; alpha defaults to its current
			// value.
			val temp = suppressUpdates
			suppressUpdates = false
			this@RgbColor.setRed(red)
			this@RgbColor.setGreen(green)
			this@RgbColor.setBlue(blue)
			this@RgbColor.alpha = alpha
			suppressUpdates = temp
			notifyChanged(2)
		}
	}

	override fun toString(): String
	{
		return format(true, true)
	}
}
