// Stand-in for the premium-helper SDK's shrunk facade c_2: c() tells a premium user (unpaid unless a test sets it);
// a_2.a shows an interstitial ad and d prepares one: no ads are shown here.
package com.telriro.premiumhelper

import android.app.Activity
import android.content.Context

object c_2 {
    @JvmField var premium = false
    @JvmStatic fun c() = premium
    @JvmStatic fun d(context: Context) {}

    object a_2 { @JvmStatic fun a(activity: Activity) {} }
}
