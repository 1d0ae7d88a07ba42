/*
 * Reports the device form factor by probing package-manager hardware features, and validates
 * values by type code. e checks a Long or Double against a range chosen by the constructor's type
 * code. c rethrows parsing errors. then finishes a continuation at once with a null result. The
 * companion helpers join strings in argument order.
 */
package app.support

import android.content.Context
import android.os.Build
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.yandex.div.json.ParsingException

class DeviceTypeProvider(val type: Int) : wb.k_2, wb.f_2, u7.e_2.a_2, SuccessContinuation<Any?, Any?>,
    b6.e_2<Any?>, wb.b_2.a_2 {

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getFirstItem(list: List<*>, listName: String, items: List<*>, itemName: String): Any {
            // Returns the first element of items. It throws NullPointerException carrying itemName
            // when items is empty or its first element is null.
            return items.firstOrNull() ?: throw NullPointerException(itemName)
        }

        @JvmStatic
        fun concat3(a: String, b: String, c: String): String = a + b + c

        @JvmStatic
        fun appendLongAndString(sb: StringBuilder, value: Long, suffix: String): String {
            sb.append(value).append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun concatToBuilder(a: String, b: String): StringBuilder {
            return StringBuilder().append(a).append(b)
        }
    }

    /**
     * The checks run in order and the first match wins, so a device reporting both television and
     * watch features yields "tv". The embedded check runs only on API 26 and above. When nothing
     * matches, the result is the empty string.
     */
    override fun a(context: Context): String {
        val sdk = Build.VERSION.SDK_INT
        if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            return "tv"
        }
        if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            return "watch"
        }
        if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            return "auto"
        }
        if (sdk >= Build.VERSION_CODES.O &&
            context.packageManager.hasSystemFeature("android.hardware.type.embedded")
        ) {
            return "embedded"
        }
        return ""
    }

    /**
     * Rethrows the parsing error unchanged, so it reaches the caller.
     */
    override fun c(error: ParsingException) {
        throw error
    }

    /**
     * Code 4 needs at least 1. Code 5 expects a Double within 0.0..1.0. Every other code, unlisted
     * ones included, accepts any non-negative Long.
     */
    override fun e(value: Any): Boolean = when (type) {
        0 -> value as Long >= 0
        1 -> value as Long >= 0
        2 -> value as Long >= 0
        3 -> value as Long >= 0
        4 -> value as Long >= 1
        5 -> {
            val v = value as Double
            v >= 0.0 && v <= 1.0
        }
        7 -> value as Long >= 0
        8 -> value as Long >= 0
        else -> value as Long >= 0
    }

    override fun h(component: b6.s): Any? = AbtRegistrar.a(component)

    override fun isValid(list: List<*>): Boolean = list.size >= 1

    /**
     * After the cast, the token is not used further and the task completes with null. A token of
     * any other type throws ClassCastException.
     */
    override fun then(token: Any?): Task<Any?> {
        val updateEvent = token as com.google.firebase.remoteconfig.internal.a_2.a_3
        return Tasks.forResult(null)
    }
}
