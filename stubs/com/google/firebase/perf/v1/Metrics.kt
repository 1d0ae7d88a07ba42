// Stand-in for Firebase Performance's metric messages (shrunk i_2 and its builder b_2) and the process state.
package com.google.firebase.perf.v1

enum class ApplicationProcessState { FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }

class i_2 {
    class b_2 { fun build(): Any = i_2() }
}
