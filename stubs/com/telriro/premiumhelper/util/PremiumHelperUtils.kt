// Stand-in for the premium-helper SDK's utilities: m opens the app's store page to rate it; n opens a web page.
package com.telriro.premiumhelper.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object PremiumHelperUtils {
    @JvmStatic fun m(activity: Activity, fromRateSource: Boolean) =
        n(activity, "market://details?id=" + activity.packageName)
    @JvmStatic fun n(activity: Activity, url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
