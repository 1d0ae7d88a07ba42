/*
 * Reports the installing store's package, run through FirebaseCommonRegistrar.a, and validates
 * values according to the constructor's type code. b always returns true, and c ignores parsing
 * errors. The companion holds arithmetic and string helpers that work on their arguments only.
 */
package app.support

import android.content.Context
import com.google.firebase.FirebaseCommonRegistrar
import com.yandex.div.json.ParsingException

class InstallerSourceProvider(val type: Int) : wb.k_2, wb.f_2, rb.e_2, u7.e_2.a_2, wb.b_2.a_2 {

    companion object {
        @JvmStatic
        fun lerp(value: Float, origin: Float, factor: Float, offset: Float): Float {
            // Example: value 5, origin 2, factor 3 and offset 1 give (5-2)*3+1 = 10.
            return (value - origin) * factor + offset
        }

        @JvmStatic
        fun hashCombine(existingHash: Int, multiplier: Int, flag: Boolean): Int {
            // Boolean.hashCode is 1231 for true and 1237 for false. With existingHash 0,
            // multiplier 31 and true, the result is 1231*31 = 38161. Overflow wraps silently.
            return (flag.hashCode() + existingHash) * multiplier
        }

        @JvmStatic
        fun appendToString(base: String, tail: ff.f_2): String {
            return StringBuilder(base).append(tail).toString()
        }

        @JvmStatic
        fun concat4(a: String, b: String, c: String, d: String): String {
            return a + b + c + d
        }

        @JvmStatic
        fun concatWithLong(prefix: String, suffix: String, value: Long): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }
    }

    override fun a(context: Context): String {
        val packageManager = context.packageManager
        val installerPackage = packageManager.getInstallerPackageName(context.packageName)
        // When no installer is recorded the name is null, and the method returns the empty string
        // instead.
        return installerPackage?.let { FirebaseCommonRegistrar.a(it) } ?: ""
    }

    override fun b(): Boolean = true

    override fun c(error: ParsingException) {}

    /**
     * Codes 6 and 7 accept 1..100 inclusive, and code 3 is strictly positive. Unlisted codes reach
     * else and return true without casting, so any value passes.
     */
    override fun e(value: Any): Boolean = when (type) {
        0 -> value as Long >= 0
        1 -> value as Long >= 0
        3 -> value as Long > 0
        4 -> value as Long >= 0
        6 -> {
            val v = value as Long
            v > 0 && v <= 100
        }
        7 -> {
            val v = value as Long
            v > 0 && v <= 100
        }
        else -> {
            wb.b_2.a
            true
        }
    }

    override fun isValid(list: List<*>): Boolean = when (type) {
        2 -> list.size >= 1
        else -> list.size >= 1
    }
}
