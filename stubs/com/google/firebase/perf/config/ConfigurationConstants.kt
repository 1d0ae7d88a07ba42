// Stand-in for Firebase Performance's log-source flag: the known log sources by remote value.
package com.google.firebase.perf.config

class ConfigurationConstants {
    class LogSourceName {
        companion object {
            @JvmField var c: LogSourceName? = null
            @JvmField val d: Map<Long, String> = mapOf(461L to "FIREPERF_AUTOPUSH", 462L to "FIREPERF")
        }
    }
}
