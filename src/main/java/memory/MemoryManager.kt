package memory

import android.content.Context
import java.lang.ref.WeakReference

// Process-wide holder of weak references that MyApplication clears when memory runs low.
class MemoryManager(context: Context) {
    var contextRef: WeakReference<Context>? = WeakReference(context)
    var references: ArrayList<WeakReference<Any>>? = ArrayList()

    fun release() {
        contextRef?.clear()
    }

    companion object {
        @Volatile var instance: MemoryManager? = null
        val lock = Any()
    }
}
