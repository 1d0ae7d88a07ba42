// Stand-in for WorkManager's foreground runnable internals (its future and worker fields are not public).
package workutil

import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

class ForegroundStarter(@JvmField val future: SettableFuture<Void>, @JvmField val worker: ListenableWorker)
