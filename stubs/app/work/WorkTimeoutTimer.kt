// Stand-in for WorkManager's work timer (shrunk into app.work): timeouts run on the given handler.
package app.work

class WorkTimeoutTimer(@JvmField val scheduler: Scheduler) {
    class Scheduler(@JvmField val handler: Any)
    class TimeLimitRunnable(val timer: WorkTimeoutTimer, val workId: String) : Runnable { override fun run() {} }

    @JvmField val lock = Any()
    @JvmField val timerMap = HashMap<String, TimeLimitRunnable>()
    @JvmField val listenerMap = HashMap<String, Any>()
    fun stopTimer(workId: String) { timerMap.remove(workId); listenerMap.remove(workId) }

    companion object { const val TAG = "WorkTimer" }
}
