// Stand-in for the premium-helper SDK's shrunk entry point f_2: its analytics (j, k) record nothing; its configuration (i)
// answers what the app configured in PremiumHelperConfiguration; rate-us (o) shows the rate dialog; the user is not premium.
package com.telriro.premiumhelper

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.ui.rate.RateBarDialog
import com.telriro.premiumhelper.ui.settings.PHSettingsActivity

class f_2 {
    @JvmField val j = Analytics()
    @JvmField val k = j
    // The SDK's stored state: the rate-us answer.
    @JvmField val h = PremiumHelper.Preferences()
    class Config {
        private fun value(param: Configuration.Param<*>) = PremiumHelper.E?.configuration?.settings?.get(param.a)
        // A value that names a rate-dialog type comes back as that type.
        fun e(param: Configuration.Param<*>): Any? =
            value(param)?.let { v -> Configuration.RateDialogType.values().firstOrNull { it.name == v } ?: v }
        fun f(param: Configuration.Param<*>): String = value(param) ?: ""
    }
    @JvmField val i = Config()
    class Rate { fun f(fm: FragmentManager, theme: Int, source: String?, listener: Any?) = RateBarDialog().show(fm, "rate") }
    @JvmField val o = Rate()

    // Skips the ad on the next return to the app: ads show nothing.
    fun g() {}
    // Interstitial ad on a page change: shows nothing.
    fun l(activity: Activity?, callback: Any?) {}
    // Opens the SDK's own settings screen.
    fun k(activity: Activity) = activity.startActivity(Intent(activity, PHSettingsActivity::class.java))

    companion object C {
        private val instance = f_2()
        @JvmStatic fun a() = instance
    }

    object a_2 { @JvmStatic fun a() = C.a() }
}
