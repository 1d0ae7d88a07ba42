/*
 * Keeps hue, saturation and lightness integers that format as HSL text and also bound and offset
 * short reads from an untyped buffer.
 */
package color

import com.google.android.play.core.appupdate.d_2
import java.nio.ByteBuffer

open class ColorModel(val kind: Int)
{
	var hue = 0
	var saturation = 0
	var lightness = 0
	
	init
	{
		// Kind 1 makes sure the shared instance exists
		if (kind == 1 && d_2.e == null) d_2.e = d_2()
	}
	
	var buffer: Any? = null

	/**
	 * Saturation is the base byte offset and lightness the limit: with saturation 4 and lightness
	 * 10, index 2 reads at byte 6, and index 10 returns 0; buffer must hold a ByteBuffer or the
	 * cast throws.
	 */
	fun readShort(byteIndex: Int): Int =
		if (byteIndex < lightness) (buffer as ByteBuffer).getShort(saturation + byteIndex).toInt()
		else 0
	
	fun format(percent: Boolean): String
	{
		return when (percent)
		{
			true -> "$hue\u00B0, $saturation%, $lightness%"
			else -> "$hue $saturation $lightness"
		}
	}

	override fun toString(): String
	{
		// Only kind 0 uses the HSL text; other kinds fall back to Any's default text.
		return when (kind)
		{
			0 -> format(true)
			else -> super.toString()
		}
	}
}
