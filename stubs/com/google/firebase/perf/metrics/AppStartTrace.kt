// Stand-in for Firebase Performance's app start trace and its metric sink d (records nothing).
package com.google.firebase.perf.metrics

import com.google.firebase.perf.v1.ApplicationProcessState

class AppStartTrace {
    class Sink { fun c(metric: com.google.firebase.perf.v1.i_2, state: ApplicationProcessState) {} }
    @JvmField val d = Sink()
}
