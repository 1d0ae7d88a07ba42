/*
 * Reads this app's own PackageInfo with permissions and services requested, choosing the
 * getPackageInfo form that the running Android release accepts.
 */
package com.telriro.premiumhelper.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.q_2

internal class PermissionsAnalyticsPackageInfo2(private val analytics: PermissionsAnalytics) : () -> PackageInfo {
    @Suppress("DEPRECATION")
    override fun invoke(): PackageInfo {
        // From Android 13 (TIRAMISU) the flags come from q_2.a(). Older releases take
        // GET_PERMISSIONS and GET_SERVICES as an int mask, which is the deprecated call being
        // suppressed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            analytics.context.packageManager.getPackageInfo(analytics.context.packageName, q_2.a())
        } else {
            analytics.context.packageManager.getPackageInfo(
                analytics.context.packageName,
                PackageManager.GET_PERMISSIONS or PackageManager.GET_SERVICES
            )
        }
    }
}
