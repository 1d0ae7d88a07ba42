// Stand-in for Firebase Performance's app start trace: its phase timers and a metric sink d that records nothing.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.i_2

class AppStartTrace {
    class Sink { fun c(metric: Any?, state: ApplicationProcessState) {} }
    class Session { fun c(): Any? = null }
    @JvmField val d = Sink()
    @JvmField val f = i_2.A()
    @JvmField var i: Timer? = null
    @JvmField var k = Timer()
    @JvmField var l = Timer()
    @JvmField var m = Timer()
    @JvmField var p: Timer? = null
    @JvmField var q: Timer? = null
    @JvmField var r: Timer? = null
    @JvmField val s = Session()
    @JvmField var u = 0L
    @JvmField var w = false
    private val created = Timer()
    fun h(): Timer = created
    fun i(): Timer = i ?: created
    fun k(builder: i_2.b_2) {}
}
