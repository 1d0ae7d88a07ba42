/*
 * Holds one day in milliseconds, 86,400,000, as a shared constant.
 */
package androidx.work.impl

import java.util.concurrent.TimeUnit

class t_2 {
    companion object {
        @JvmField
        val DAY_IN_MILLIS: Long = TimeUnit.DAYS.toMillis(1)
    }
}
