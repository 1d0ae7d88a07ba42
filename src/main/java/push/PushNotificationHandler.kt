package push

import com.onesignal.OneSignal
import org.json.JSONObject

// Push notifications that arrive while the app is open are shown as well.
class PushNotificationHandler : OneSignal.OSNotificationWillShowInForegroundHandler {
    override fun notificationWillShowInForeground(additionalData: JSONObject?) = true
}
