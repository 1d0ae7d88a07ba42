// Stand-in for the premium-helper SDK's start-up timing tracker.
package com.telriro.premiumhelper.performance

class StartupPerformanceTracker {
    @JvmField var a: StartupData? = StartupData()

    class StartupData { var phStartTimestamp = 0L }

    object a_2 {
        private val tracker = StartupPerformanceTracker()
        @JvmStatic fun a() = tracker
    }
}
