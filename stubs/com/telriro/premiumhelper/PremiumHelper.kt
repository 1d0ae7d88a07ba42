// Stand-in for the premium-helper SDK's entry point: holds the configuration; the user is not premium.
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

class PremiumHelper(val application: Application, val configuration: PremiumHelperConfiguration) {
    val premiumState = PremiumState()

    class PremiumState {
        var premium = false
        fun isPremium() = premium
    }

    // Interstitial ads show nothing.
    fun l(activity: Activity?, callback: Any?) {}

    companion object C {
        @JvmField var E: PremiumHelper? = null
        @JvmStatic fun a(): PremiumHelper = E ?: throw IllegalStateException("PremiumHelper is not initialized")
        @JvmStatic fun e(premiumHelper: PremiumHelper) {}
        @JvmStatic fun getInstance() = a()
    }

    object a_2 {
        @JvmStatic fun a() = C.a()
    }
}
