/*
 * Notification extender that tints the push notification being built with the app's accent colour
 * resource.
 */
package notification

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.onesignal.u1_2
import com.prinoro.caro.R

// Gives a push notification the app's accent colour.
class NotificationHandler(val notification: u1_2, private val context: Context?) : NotificationCompat.Extender {
    /**
     * Without a context the colour can't be resolved, so the builder comes back unchanged.
     */
    override fun extend(builder: NotificationCompat.Builder): NotificationCompat.Builder =
        if (context == null) builder else builder.setColor(ContextCompat.getColor(context, R.color.colorAccent))
}
