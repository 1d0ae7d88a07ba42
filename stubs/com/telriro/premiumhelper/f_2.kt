// Stand-in for the premium-helper SDK's shrunk entry point f_2: its analytics (j, k) record nothing.
package com.telriro.premiumhelper

class f_2 {
    @JvmField val j = Analytics()
    @JvmField val k = j
    // The SDK's remote configuration: no values set, so every setting takes its default.
    class Config { fun e(key: Any?): Any? = null }
    @JvmField val i = Config()

    companion object C {
        private val instance = f_2()
        @JvmStatic fun a() = instance
    }

    object a_2 { @JvmStatic fun a() = C.a() }
}
