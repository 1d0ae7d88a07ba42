// Stand-in for Firebase Performance's shrunk metric message.
package com.google.firebase.perf.v1

class g_2 { fun toByteArray() = ByteArray(0) }
