// Stand-in for Firebase Performance's gauge collector: no gauges are read here.
package perfgauge

import com.google.firebase.perf.util.Timer

class GaugeCollector {
    val readings = java.util.concurrent.ConcurrentLinkedQueue<Any>()
    fun collect(timer: Timer): Any? = null
}
