// Stand-in for Firebase Performance's trace names.
package com.google.firebase.perf.util

class Constants {
    enum class TraceNames { APP_START_TRACE_NAME, ON_CREATE_TRACE_NAME, ON_START_TRACE_NAME, ON_RESUME_TRACE_NAME }
}
