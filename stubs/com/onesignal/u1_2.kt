// Stand-in for OneSignal's notification (shrunk name): i is its additional data, a the extender that styles it.
package com.onesignal

import androidx.core.app.NotificationCompat
import org.json.JSONObject

open class u1_2(@JvmField val i: JSONObject?, private val androidNotificationId: Int = 0) {
    @JvmField var a: NotificationCompat.Extender? = null
    fun e() = androidNotificationId
}
