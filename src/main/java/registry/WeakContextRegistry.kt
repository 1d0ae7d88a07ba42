package registry

import android.content.Context
import java.lang.ref.WeakReference

// Process-wide holder of weak references: the application context and the screens registered with it.
class WeakContextRegistry {
    var contextRef: WeakReference<Context>? = null
    var appContextList: ArrayList<WeakReference<Any>>? = null

    fun register(owner: Any) {
        appContextList?.add(WeakReference(owner))
    }

    fun unregister(owner: Any) {
        appContextList?.removeAll { it.get() == null || it.get() === owner }
    }

    fun release() {
        contextRef?.clear()
    }

    companion object {
        @Volatile var instance: WeakContextRegistry? = null
        val lock = Any()
    }
}
