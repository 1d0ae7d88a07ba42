// Stand-in for AppLovin SDK's shrunk timed event (name and milliseconds).
package com.applovin.impl.sdk.c

class b_2(val name: String, val millis: Long) {
    companion object { @JvmStatic fun a(name: String, millis: Long) = b_2(name, millis) }
}
