// Stand-in for the premium-helper SDK's app configuration and its builder (a_2).
package com.telriro.premiumhelper.configuration.appconfig

import android.app.Activity
import android.os.Bundle
import com.telriro.premiumhelper.configuration.Configuration

class PremiumHelperConfiguration(
    val mainActivityClass: Class<out Activity>, introActivityClass: Any?, pushMessageListener: Any?,
    val b: Class<out Activity>?, val startLikeProLayouts: IntArray, startLikeProNoAdsLayout: Any?, relaunchLayout: Any?,
    val relaunchPremiumLayouts: IntArray, val relaunchOneTimeLayouts: IntArray, isDebugMode: Boolean, adsDebug: Boolean,
    val skipLayouts: Boolean, val rateDialogConfig: zc.d_2?, val adManagerExtras: Bundle, val settings: Map<String, String?>
) {
    class a_2(flags: Int) {
        @JvmField val a = HashMap<String, String?>()
        @JvmField var b: Class<out Activity>? = null
        @JvmField var c = intArrayOf()
        @JvmField var d = intArrayOf()
        @JvmField var e = intArrayOf()
        @JvmField var f: Class<out Activity>? = null
        @JvmField var g = false
        @JvmField var h: zc.d_2? = null
        @JvmField val i = Bundle()
        fun <T> a(param: Configuration.Param<T>, value: T) { a[param.a] = value.toString() }
    }
}
