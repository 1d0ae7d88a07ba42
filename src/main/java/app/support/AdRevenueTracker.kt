/*
 * The constructor's type code picks the behaviour of each shared method. e checks a value as a
 * Long or a String, isValid checks list length, and h builds a component from the registry.
 * onAdRevenuePaid forwards each paid-ad callback as a bundle. A caller must use a type code that
 * matches the value it passes, because e casts by code and a mismatch throws ClassCastException.
 */
package app.support

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.firebase.datatransport.TransportRegistrar

class AdRevenueTracker(val type: Int) : wb.f_2, wb.k_2, b6.e_2<Any?>, MaxAdRevenueListener, rb.e_2, va.a_2 {

    companion object {
        @JvmStatic
        fun concat(a: String, b: String): String = StringBuilder(a).append(b).toString()

        @JvmStatic
        fun appendObjectAndString(sb: StringBuilder, suffix: String, value: Any?): String {
            sb.append(value).append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun newBuilder(text: String): StringBuilder = StringBuilder().append(text)

        @JvmStatic
        fun appendPair(sb: StringBuilder, firstVal: Int, firstName: String, secondVal: Int, secondName: String): Unit {
            sb.append(firstVal).append(firstName).append(secondVal).append(secondName)
        }
    }

    override fun a(): va.a_2.a = va.a_2.a()

    override fun b(): Boolean = false

    /**
     * Type 6 accepts 1..100 inclusive, so 100 passes and 0 fails. Type 2 is strictly positive,
     * while 3 and 5 also accept zero. Every other code requires a non-empty String.
     */
    override fun e(value: Any): Boolean = when (type) {
        2 -> value as Long > 0
        3 -> value as Long >= 0
        5 -> value as Long >= 0
        6 -> {
            val v = value as Long
            v > 0 && v <= 100
        }
        15 -> {
            value as String
            wb.b_2.a
            true
        }
        else -> (value as String).isNotEmpty()
    }

    override fun h(registry: b6.s): Any? = when (type) {
        7 -> TransportRegistrar.a(registry)
        else -> {
            val versions = registry.e(b6.r_2.a(u7.d_2::class.java))
            // Lazily creates the shared registrar instance
            val registrar = u7.c_2.b ?: synchronized(u7.c_2::class.java) {
                // The field is read again inside the lock, so two threads that both saw null still
                // create only one instance.
                u7.c_2.b ?: u7.c_2().also { u7.c_2.b = it }
            }
            u7.b_2(versions, registrar)
        }
    }

    override fun isValid(list: List<*>): Boolean = when (type) {
        // All three branches need at least one element, so only an empty list is rejected.
        0 -> list.size >= 1
        1 -> list.size >= 1
        else -> list.size >= 1
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        // The ad is turned into a bundle first, and that bundle is handed on each time revenue is
        // paid.
        val bundle = aa.a_2.q(ad)
        com.telriro.premiumhelper.f_2.a_2.a().j.k(bundle)
    }
}
