// Stand-in for the premium-helper SDK's entry point: holds the configuration; the user is not premium.
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

class PremiumHelper(val application: Application, val configuration: PremiumHelperConfiguration) {
    // The SDK's stored state: g() tells an active purchase (as the SDK reads the store: the billing stand-in), j() keeps the rate-us answer.
    class Preferences {
        var premium = false
        var rateAnswer: String? = null
        fun g() = premium || billing.BillingProcessor.ownsAny()
        fun isPremium() = g()
        fun j(answer: String) { rateAnswer = answer }
    }

    class Analytics { fun q(event: String) {} }

    @JvmField val h = Preferences()
    @JvmField val j = Analytics()
    @JvmField val z = com.telriro.ads.AdManager()
    val premiumState get() = h

    // Skips the ad on the next return to the app; interstitial ads show nothing.
    fun g() {}
    fun l(activity: Activity?, callback: Any?) {}
    fun isPremiumUser() = h.g()
    // Rewarded ads are loaded on demand by AdManager: nothing to preload.
    fun loadRewardedAd(activity: Activity?) {}

    companion object {
        @JvmField var E: PremiumHelper? = null
        val C get() = this
        @JvmStatic fun a(): PremiumHelper = E ?: throw IllegalStateException("PremiumHelper is not initialized")
        @JvmStatic fun e(premiumHelper: PremiumHelper) {}
        @JvmStatic fun getInstance() = a()
    }

    object a_2 {
        @JvmStatic fun a() = PremiumHelper.a()
    }
}
