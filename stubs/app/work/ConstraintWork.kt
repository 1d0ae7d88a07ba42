// Stand-in for the internals of WorkManager's constraint-tracking worker that a shared runnable inlines (the served
// work-runtime 2.7.1 keeps them private): its future f, delegate g, lock d, unmet flag e, parameters c and factory.
package app.work

import android.content.Context
import com.google.common.util.concurrent.ListenableFuture
import java.util.UUID
import java.util.concurrent.Executor

class ConstraintWork(
    @JvmField val applicationContext: Context,
    @JvmField val id: UUID,
    @JvmField val backgroundExecutor: Executor
) {
    class Future { @JvmField var c: Any? = null; fun h(result: Any?) { c = result } }
    class Data(private val values: Map<String, String>) { fun b(key: String) = values[key] }
    interface Delegate { fun startWork(): ListenableFuture<*> }
    class Factory { fun a(context: Context, className: String, params: Any?): Delegate? = null }

    @JvmField val f = Future()
    @JvmField var g: Delegate? = null
    @JvmField val d = Any()
    @JvmField var e = false
    @JvmField val c: Any? = null
    @JvmField val inputData = Data(emptyMap())
    @JvmField val workerFactory = Factory()

    /** The future's states (a result is b_2 when cancelled). */
    class States { class b_2 }
}
