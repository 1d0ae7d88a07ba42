// Stand-in for WorkManager's coroutine worker (work-runtime-ktx is not on the class path): its posted cancel step does nothing.
package androidx.work

class CoroutineWorker {
    companion object { @JvmStatic fun a(worker: CoroutineWorker) {} }
}
