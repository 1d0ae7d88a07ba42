// Stand-in for the premium-helper SDK's static check of an active purchase: unpaid unless a test sets it.
package com.telriro.premiumhelper

object c_2 {
    @JvmField var premium = false
    @JvmStatic fun c() = premium
    // Prepares an interstitial ad before a screen opens: nothing to prepare.
    @JvmStatic fun d(context: android.content.Context) {}

    // Interstitial ad before a screen: shows nothing.
    object a_2 { @JvmStatic fun a(activity: android.app.Activity?) {} }
}
