// Stand-in for Firebase Performance's transport manager (shrunk into app.transport): queued events go nowhere.
package app.transport

import android.content.Context
import app.appstate.AppStateTracker
import app.config.PerfConfig
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class EventRateLimiter(val context: Context, val rate: Any)

class LogTransport(val factoryProvider: Any?, val logSource: String)

class TransportController(app: Context) {
    class Options { @JvmField val applicationId: String? = null }
    class FirebaseApp(@JvmField val context: Context) { @JvmField val options = Options(); fun checkNotDeleted() {} }

    @JvmField val firebaseApp = FirebaseApp(app)
    @JvmField var appContext: Context = app
    @JvmField var packageName: String = app.packageName
    @JvmField var configResolver: PerfConfig = PerfConfig.getInstance()
    @JvmField var rateLimiter: EventRateLimiter? = null
    @JvmField var appStateMonitor: AppStateTracker = AppStateTracker.getInstance()
    @JvmField val transportFactoryProvider: Any? = null
    @JvmField var transport: LogTransport? = null
    @JvmField val pendingEvents = ConcurrentLinkedQueue<Any>()
    @JvmField var applicationInfo: Any? = null
    @JvmField val initialized = AtomicBoolean(false)
    /**
     * This runs each task at once on the calling thread, unlike Firebase Performance's transport
     * manager, which hands tasks to its own background executor.
     */
    @JvmField val executor = Executor { it.run() }

    companion object { @JvmField var instance: TransportController? = null }
}
