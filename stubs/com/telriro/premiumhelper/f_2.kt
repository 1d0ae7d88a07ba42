// Stand-in for the premium-helper SDK's shrunk entry point f_2: its analytics (j, k) record nothing.
package com.telriro.premiumhelper

class f_2 {
    @JvmField val j = Analytics()
    @JvmField val k = j

    companion object C {
        private val instance = f_2()
        @JvmStatic fun a() = instance
    }

    object a_2 { @JvmStatic fun a() = C.a() }
}
