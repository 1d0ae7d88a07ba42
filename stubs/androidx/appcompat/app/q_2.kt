// Stand-in for the premium-helper SDK's shrunk package-info flags (permissions and services) for Android 13+.
package androidx.appcompat.app

import android.content.pm.PackageManager

object q_2 {
    @JvmStatic fun a(): PackageManager.PackageInfoFlags =
        PackageManager.PackageInfoFlags.of((PackageManager.GET_PERMISSIONS or PackageManager.GET_SERVICES).toLong())
}
