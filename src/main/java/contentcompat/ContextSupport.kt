package contentcompat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

object ContextSupport {
    /** flags: 2 exported, 4 not exported (ContextCompat.RECEIVER_*). */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, flags: Int) =
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, flags) else context.registerReceiver(receiver, filter)
}
