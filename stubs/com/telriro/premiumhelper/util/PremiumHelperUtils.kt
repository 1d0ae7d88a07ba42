// Stand-in for the premium-helper SDK's utilities: m (open the store's rate page) does nothing here.
package com.telriro.premiumhelper.util

import android.app.Activity

object PremiumHelperUtils {
    @JvmStatic fun m(activity: Activity, fromRateSource: Boolean) {}
}
