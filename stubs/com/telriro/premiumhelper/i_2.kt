// Stand-in for the premium-helper SDK's wrapper of a full-screen ad callback.
package com.telriro.premiumhelper

import com.telriro.ads.h_2
import com.telriro.ads.n_2

class i_2(val premiumHelper: Any?, val callback: n_2) {
    fun a() = callback.a()
    fun b(error: h_2) = callback.b(error)
}
