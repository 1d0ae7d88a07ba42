// Stand-in for the premium-helper SDK's utilities: m (open the store's rate page) does nothing here; n opens a web page.
package com.telriro.premiumhelper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object PremiumHelperUtils {
    @JvmStatic fun m(activity: Activity, fromRateSource: Boolean) {}
    @JvmStatic fun n(activity: Activity, url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
