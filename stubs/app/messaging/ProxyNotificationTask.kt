// Stand-in for Firebase Messaging's proxy-notification setup: nothing to set up, the task completes at once.
package app.messaging

import android.content.Context
import com.google.android.gms.tasks.TaskCompletionSource

class ProxyNotificationTask(val context: Context, val enabled: Boolean, val result: TaskCompletionSource<Void>) : Runnable {
    override fun run() { result.trySetResult(null) }
}
