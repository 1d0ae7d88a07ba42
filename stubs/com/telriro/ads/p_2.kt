// Stand-in for the premium-helper SDK's rewarded-ad reward listener (the amount earned).
package com.telriro.ads

fun interface p_2 {
    fun a(amount: Int)
}
