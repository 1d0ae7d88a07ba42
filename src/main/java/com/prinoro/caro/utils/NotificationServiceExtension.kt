/*
 * Handles each incoming OneSignal remote notification: reads a "type" key from the notification's
 * payload object and, for type "pro", checks the stored pro flag through PreferenceStore. If the
 * flag is set, null goes to event.a; otherwise the notification is wrapped with t1_2, given a
 * NotificationHandler, and passed to event.a. Exceptions inside the callback are caught and
 * printed.
 */
package com.prinoro.caro.utils

import android.content.Context
import config.Constants
import com.onesignal.OneSignal
import com.onesignal.e2
import com.onesignal.t1_2
import com.onesignal.u1_2
import notification.NotificationHandler
import storage.PreferenceStore

class NotificationServiceExtension : OneSignal.y {
    /**
     * Stays null until the first notification arrives, then is replaced by a new PreferenceStore
     * on each one.
     */
    var preferences: PreferenceStore? = null

    override fun remoteNotificationReceived(context: Context?, event: e2?) {
        if (event != null) {
            try {
                val notification: u1_2? = event.d
                if (notification != null) {
                    // A null context makes this throw, which the catch below takes, so event.a is
                    // not called.
                    preferences = PreferenceStore(context!!)
                    notification.e()
                    // A null payload or a missing "type" key gives "", which never equals "pro",
                    // so such notifications take the else branch.
                    val ntype = if (notification.i != null && notification.i.has("type"))
                        notification.i.getString("type")
                    else
                        ""
                    // "pro" notifications are dropped when the stored pro flag is set
                    var isProUser = false
                    if (ntype == "pro") {
                        isProUser = preferences!!.isEnabled(Constants.PREF_IS_PRO)
                    }

                    if (isProUser) {
                        event.a(null)
                    } else {
                        // The handler gets the original notification and the context, not the
                        // wrapped copy.
                        val modifiedNotification: u1_2? = t1_2(notification)
                        modifiedNotification!!.a = NotificationHandler(notification, context)
                        event.a(modifiedNotification)
                    }
                } else {
                    event.a(null)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
