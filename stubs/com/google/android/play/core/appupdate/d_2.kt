// Stand-in for Play Core's shrunk class appupdate.d_2: the shared instance field e and the radix check s.
package com.google.android.play.core.appupdate

class d_2 {
    companion object {
        @JvmField var e: d_2? = null
        @JvmStatic fun s(radix: Int): Int = if (radix in 2..36) radix else throw IllegalArgumentException("radix $radix was not in valid range 2..36")
    }
}
