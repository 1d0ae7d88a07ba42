// Stand-in for the OneSignal push SDK (shrunk member names as the code calls them): keeps the settings, sends nothing.
package com.onesignal

import android.content.Context
import org.json.JSONObject

object OneSignal {
    enum class LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }
    class OSDeviceState(val userId: String)
    interface y { fun remoteNotificationReceived(context: Context?, event: e2?) }
    interface OSNotificationOpenedHandler { fun notificationOpened(additionalData: JSONObject?) }
    interface OSNotificationWillShowInForegroundHandler { fun notificationWillShowInForeground(additionalData: JSONObject?): Boolean }

    @JvmField var g = LOG_LEVEL.WARN
    @JvmField var f = LOG_LEVEL.NONE
    @JvmField var o: OSNotificationOpenedHandler? = null
    @JvmField var n: OSNotificationWillShowInForegroundHandler? = null
    @JvmField var p = false
    var appId: String? = null
    private var context: Context? = null

    @JvmStatic fun C(context: Context) { this.context = context.applicationContext }
    @JvmStatic fun S(appId: String) { this.appId = appId }
    @JvmStatic fun U(requiresPrivacyConsent: Boolean) {}
    @JvmStatic fun h() {}
    @JvmStatic fun X(locationShared: Boolean) {}
    /**
     * Always null in this stub, even after C, so no user id is ever available; the OneSignal SDK
     * returns a device state once it has a context.
     */
    @JvmStatic fun getDeviceState(): OSDeviceState? = null
}
