// Stand-in for protobuf's size helper (varint size of an unsigned 32-bit value).
package com.google.protobuf

object CodedOutputStream {
    @JvmStatic fun computeUInt32SizeNoTag(value: Int): Int = when {
        value and (-1 shl 7) == 0 -> 1
        value and (-1 shl 14) == 0 -> 2
        value and (-1 shl 21) == 0 -> 3
        value and (-1 shl 28) == 0 -> 4
        else -> 5
    }
}
