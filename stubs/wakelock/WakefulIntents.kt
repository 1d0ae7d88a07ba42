// Stand-in for Firebase messaging's wake lock holder: no wake lock is held here.
package wakelock

import android.content.Intent

object WakefulIntents { @JvmStatic fun release(intent: Intent) {} }
