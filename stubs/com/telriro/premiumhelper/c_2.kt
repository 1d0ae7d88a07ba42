// Stand-in for the premium-helper SDK's static check of an active purchase: unpaid unless a test sets it.
package com.telriro.premiumhelper

object c_2 {
    @JvmField var premium = false
    @JvmStatic fun c() = premium
}
