// Stand-in for Google datatransport runtime: a transport, its context and the runtime's uploader (uploads nothing here).
package runtime

import com.google.android.datatransport.Priority

class TransportContext(val backendName: String, val priority: Priority) {
    fun withPriority(priority: Priority) = TransportContext(backendName, priority)
}

class TransportImpl(val transportContext: TransportContext)

class Uploader { fun upload(context: TransportContext, attempt: Int) {} }

class TransportRuntime private constructor() {
    val uploader = Uploader()
    companion object { private val instance = TransportRuntime(); @JvmStatic fun getInstance() = instance }
}
