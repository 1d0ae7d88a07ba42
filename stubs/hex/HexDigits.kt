// Stand-in for okio's internal hex digit table.
package hex

object HexDigits { @JvmField val chars = "0123456789abcdef".toCharArray() }
