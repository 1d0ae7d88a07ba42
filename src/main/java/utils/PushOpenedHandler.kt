package utils

import android.content.Context
import android.content.Intent
import com.onesignal.OneSignal
import org.json.JSONObject

// A tapped push notification opens the app at its launcher screen.
class PushOpenedHandler(private val context: Context) : OneSignal.OSNotificationOpenedHandler {
    override fun notificationOpened(additionalData: JSONObject?) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
