// Stand-in for Firebase Performance's trace metric message; its builder is the shrunk i_2 builder.
package com.google.firebase.perf.v1

class TraceMetric {
    companion object { @JvmStatic fun A() = i_2.A() }
}
