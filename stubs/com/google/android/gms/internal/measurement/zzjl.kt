// Stand-in for the measurement SDK's shrunk protobuf size helper (varint size of a 32-bit value).
package com.google.android.gms.internal.measurement

object zzjl {
    @JvmStatic fun zzA(value: Int): Int = com.google.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value)
}
