// Stand-in for IAB OMID's (Vungle copy) tree-walker timer, relocated here: no views are walked, so its runnable does nothing.
package app.timer

import android.os.Handler
import android.os.Looper

object TimerService {
    @JvmField var handler: Handler? = null
    @JvmField val timerRunnable = Runnable {}
    @JvmStatic fun startTimer() { if (handler == null) handler = Handler(Looper.getMainLooper()) }
}
