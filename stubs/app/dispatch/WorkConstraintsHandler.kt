// Stand-in for WorkManager's delay-met command handler (shrunk into app.dispatch): its state, work id and dispatcher.
package app.dispatch

import app.work.WorkTimeoutTimer

class WorkConstraintsHandler(@JvmField val workId: String, @JvmField val dispatcher: Dispatcher, @JvmField val token: Any) {
    class Processor { fun startWork(token: Any, extras: Any?) = false }
    class Dispatcher(@JvmField val processor: Processor, @JvmField val workTimer: WorkTimeoutTimer)

    @JvmField var currentState = 0
    fun cleanUp() {}

    companion object { const val TAG = "DelayMetCommandHandler" }
}
