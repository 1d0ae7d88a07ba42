// Stand-in for WorkManager's shrunk worker wrapper: its result future (not public in the served work-runtime).
package androidx.work.impl

import androidx.work.impl.utils.futures.SettableFuture

class e0_2(@JvmField val s: SettableFuture<Any?>)
