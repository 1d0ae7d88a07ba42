// Stand-in for the premium-helper SDK's static check of an active purchase: unpaid unless a test sets it.
package com.telriro.premiumhelper

object c_2 {
    // The SDK's own purchase state (PremiumHelper.h): false until a test sets it.
    @JvmStatic fun c() = PremiumHelper.E?.h?.g() == true
    // Prepares an interstitial ad before a screen opens: nothing to prepare.
    @JvmStatic fun d(context: android.content.Context) {}
    // Skips the ad on the next return to the app: ads show nothing.
    @JvmStatic fun b() {}

    // Interstitial ad before a screen: shows nothing.
    object a_2 { @JvmStatic fun a(activity: android.app.Activity?) {} }
    // The SDK's consent settings: no consent form here.
    object b_2 { @JvmStatic fun a(activity: android.app.Activity?) {} }
}
