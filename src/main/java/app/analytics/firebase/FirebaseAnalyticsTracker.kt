/*
 * Sends app analytics to Firebase Analytics. The overridden a() must run before anything else,
 * because it fills the lateinit analytics field that d, e and f all use. b and c do nothing with
 * their events. d sets its argument, cut to 36 characters, as the user id. e sets a user property.
 * f shortens long string parameters and then logs the event.
 */
package app.analytics.firebase

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import app.analytics.PlatformEvent
import app.log.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import com.telriro.blytics.a_2

class FirebaseAnalyticsTracker : a_2() {

    lateinit var analytics: FirebaseAnalytics

    @SuppressLint("MissingPermission")
    override fun a(application: Application, enable: Boolean) {
        super.a(application, enable)
        analytics = FirebaseAnalytics.getInstance(application)
        Logger.tag("FirebasePlatform").log("Initialized")
    }

    override fun b(event: PlatformEvent) {
    }

    override fun c(event: PlatformEvent) {
    }

    override fun d(screenName: String) {
        val truncatedScreenName = if (screenName.length > 36) screenName.substring(0, 36) else screenName
        analytics.setUserId(truncatedScreenName)
    }

    override fun e(eventName: String, value: String) {
        analytics.setUserProperty(eventName, value)
    }

    override fun f(params: Bundle, eventName: String) {
        // String parameters are cut to 100 characters before logging
        for (key in params.keySet()) {
            // Only String values are checked, and they are overwritten in the same bundle. A
            // 150-character value is logged as its first 100 characters, while numbers and other
            // types pass through unchanged.
            val obj = params.get(key)
            if (obj is String) {
                val value = params.getString(key)
                if (value != null) {
                    if (value.length > 100) {
                        val newValue = value.substring(0, 100)
                        params.putString(key, newValue)
                    }
                }
            }
        }
        analytics.logEvent(eventName, params)
    }
}
