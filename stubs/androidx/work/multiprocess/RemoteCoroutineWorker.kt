// Stand-in for WorkManager's remote coroutine worker (work-multiprocess is not on the class path): its future h and job g.
package androidx.work.multiprocess

import androidx.work.impl.utils.futures.SettableFuture

class RemoteCoroutineWorker {
    class Job { fun a(cause: Throwable?) {} }
    @JvmField val h: SettableFuture<Any?> = SettableFuture.create()
    @JvmField val g = Job()
}
