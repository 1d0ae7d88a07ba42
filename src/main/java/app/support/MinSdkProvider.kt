/*
 * Reports the app's minSdkVersion as text and validates values by type code. The companion reads a
 * list item, records a timer duration, and joins strings. apply turns a performance message into
 * bytes.
 */
package app.support

import android.content.Context
import com.google.firebase.perf.util.Timer

class MinSdkProvider(val type: Int) : wb.k_2, y3.d_2, u7.e_2.a_2 {

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getItemAt(index: Int, listName: String, itemName: String, list: List<*>): Any {
            // An out-of-range index throws IndexOutOfBoundsException before the null check runs.
            return list[index] ?: throw NullPointerException(itemName)
        }

        @JvmStatic
        fun concat(base: String, suffix: String): String = base + suffix

        @JvmStatic
        fun recordDuration(timer: Timer, metric: n7.b_2, networkRequestMetric: n7.b_2) {
            // The timer reading is stored on metric before networkRequestMetric is passed to
            // p7.h_2.c.
            metric.m(timer.c())
            p7.h_2.c(networkRequestMetric)
        }
    }

    override fun a(context: Context): String {
        val packageInfo = context.applicationInfo
        // A minSdkVersion of 21 gives "21". The result is the empty string only when
        // applicationInfo is null.
        return packageInfo?.minSdkVersion?.toString() ?: ""
    }

    /**
     * Code 5 needs at least 1, and code 6 expects a Double in 0.0..1.0. All other codes accept a
     * non-negative Long.
     */
    override fun e(value: Any): Boolean = when (type) {
        0 -> value as Long >= 0
        1 -> value as Long >= 0
        2 -> value as Long >= 0
        3 -> value as Long >= 0
        4 -> value as Long >= 0
        5 -> value as Long >= 1
        6 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        7 -> value as Long >= 0
        8 -> value as Long >= 0
        9 -> value as Long >= 0
        else -> value as Long >= 0
    }

    override fun apply(value: Any?): Any? {
        val message = value as com.google.firebase.perf.v1.g_2
        // Any input that is not this message type throws ClassCastException.
        return message.toByteArray()
    }
}
