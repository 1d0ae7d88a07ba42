// Stand-in for Google datatransport runtime's clocks (epoch and elapsed time) and its non-null check.
package common

class EpochClock(val kind: Int) { fun getTime() = System.currentTimeMillis() }

class ElapsedClock(val kind: Int) {
    fun getTime() = android.os.SystemClock.elapsedRealtime()

    companion object {
        @JvmStatic fun requireValue(value: Any?) { if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method") }
    }
}
