// Stand-in for Firebase Performance's metric messages (shrunk i_2 and its builder b_2) and the process state.
package com.google.firebase.perf.v1

enum class ApplicationProcessState { FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }

class i_2 {
    class b_2 {
        fun build(): Any = i_2()
        fun r(name: String) = this
        fun p(startMicros: Long) = this
        fun q(durationMicros: Long) = this
        fun i(subtraces: List<i_2>) = this
        fun j(sessions: Any?) = this
        fun k(subtrace: Any?) = this
        fun n(count: Long, name: String) = this
        fun o(value: String) = this
    }

    companion object { @JvmStatic fun A() = b_2() }
}
