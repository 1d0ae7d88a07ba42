// Stand-in for WorkManager's shrunk logger (j_2.e() is the shared instance): logs to logcat at debug level.
package androidx.work

import android.util.Log

class j_2 {
    fun a(tag: String, message: String) { Log.d(tag, message) }
    fun b(tag: String, message: String, error: Throwable?) { Log.d(tag, message, error) }
    fun c(tag: String, message: String) { Log.d(tag, message) }

    companion object {
        private val logger = j_2()
        @JvmStatic fun e() = logger
    }
}
