// Stand-in for the premium-helper SDK's premium checks: no active purchase unless a test sets one.
package com.telriro.premiumhelper

import android.app.Activity

object PremiumStatus {
    fun hasActivePurchase() = PremiumHelper.E?.h?.g() == true
    fun showInterstitialAd(activity: Activity?) {}
}
