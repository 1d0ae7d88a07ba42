/*
 * Reports the app's targetSdkVersion as text and validates values and lists by type code. The
 * companion appends an Int and a suffix to a builder and returns the result.
 */
package app.support

import android.content.Context

class TargetSdkProvider(val type: Int) : wb.k_2, wb.f_2, u7.e_2.a_2 {

    companion object {
        @JvmStatic
        fun appendIntAndString(sb: StringBuilder, value: Int, suffix: String): String {
            sb.append(value).append(suffix)
            return sb.toString()
        }
    }

    override fun a(context: Context): String {
        val packageInfo = context.applicationInfo
        // A targetSdkVersion of 34 gives "34". The result is empty when applicationInfo is null.
        return packageInfo?.targetSdkVersion?.toString() ?: ""
    }

        /**
         * Codes 6, 8, 10 and 11 need at least 1, and code 9 expects a Double in 0.0..1.0. Other
         * codes accept a non-negative Long.
         */
        override fun e(value: Any): Boolean = when (type) {
        0 -> value as Long >= 0
        1 -> value as Long >= 0
        2 -> value as Long >= 0
        3 -> value as Long >= 0
        4 -> value as Long >= 0
        5 -> value as Long >= 0
        6 -> value as Long >= 1
        7 -> value as Long >= 0
        8 -> value as Long >= 1
        9 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        10 -> value as Long >= 1
        11 -> value as Long >= 1
        12 -> value as Long >= 0
        14 -> value as Long >= 0
        else -> value as Long >= 0
    }

        /**
         * Only code 13 checks size. Every other code returns true without reading the list, so an
         * empty list passes.
         */
        override fun isValid(list: List<*>): Boolean = when (type) {
        13 -> list.size >= 1
        else -> {
            wb.b_2.a
            true
        }
    }
}
