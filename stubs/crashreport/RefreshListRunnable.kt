// Stand-in for Firebase Messaging's wake-lock holder (shrunk into crashreport): the intent and the task it completes.
package crashreport

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class RefreshListRunnable {
    class WakeHolder(@JvmField val intent: Intent, @JvmField val taskCompletionSource: TaskCompletionSource<Void?>)
}
