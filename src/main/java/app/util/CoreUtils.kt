/*
 * Gathers static helpers for exact integer arithmetic, unsigned decimal parsing, null and range
 * checks, color strings, duration conversion and view visibility, plus one class that implements
 * several unrelated callback interfaces at once. The static helpers keep no state between calls,
 * apart from two mutable companion fields. The class's behaviour is chosen only by the kind given
 * at construction, which decides what construct, get and toString return. The view helpers need a
 * Div2View whose reuse pool is already set. When that pool is null they do nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import analytics.AnalyticsEventLogger
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import clock.Clock
import collections.MapWithDefault
import collections.MapWithDefaultImpl
import com.google.firebase.perf.session.SessionManager
import com.google.gson.internal.ObjectConstructor
import com.prinoro.caro.views.sticker.TextStickerView
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.DivViewCreator
import com.yandex.div2.Div
import config.ConfigResolver
import com.prinoro.caro.databinding.FragmentFavoritesBinding
import kotlinx.coroutines.flow.flowOf as SingleValueFlow
import hex.HexDigits
import javax.inject.Provider
import items.DivItem
import java.util.ArrayList
import java.util.Collections
import java.util.TreeMap
import kotlin.collections.builders.ListBuilder
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.b_2
import kotlinx.serialization.internal.l1_2
import sticker.StickerIconEvent
import timer.ElapsedClock

/**
 * A single implementation serves as object factory, clock, sticker touch listener, analytics
 * logger, sharing policy and provider; kind is read on each call, so one instance always behaves
 * the same way.
 */
open class CoreUtils(
    @JvmField val kind: Int,
) : ObjectConstructor<Any>, Clock, ElapsedClock, StickerIconEvent, AnalyticsEventLogger, SharingStarted,
    Provider<Any> {

    constructor(binding: FragmentFavoritesBinding, kind: Int) : this(kind)

    companion object {
        // Both fields are static through @JvmField and mutable, so every instance and caller
        // shares one value.
        @JvmField var scale: Float = 1000f
        @JvmField var names: Array<String>? = null

        // Only strings of nine or more characters change: the first three are dropped and '#' is
        // put back, so "#80FF0000" becomes "#FF0000"; shorter strings come back unchanged.
        @JvmStatic
        fun stripAlpha(colorName: String): String =
            if (colorName.length >= 9) {
                "#" + colorName.substring(3)
            } else colorName

        @JvmStatic
        fun checkNotNullWithMessage(a: Any?, b: String) {
            if (a == null) {
                throw NullPointerException("$b must not be null")
            }
        }

        // Reverses the four bytes, moving the low byte to the top and the top byte to the bottom
        // while the middle two swap, so 0x11223344 becomes 0x44332211.
        @JvmStatic
        fun swapColorEndian(colorValue: Int): Int {
            val r = 0x000000FF and colorValue
            val g = 0x0000FF00 and colorValue
            val b = 0x00FF0000 and colorValue
            val a = -0x1000000 and colorValue
            return (r shl 24) or ((a ushr 24) or (b ushr 8) or (g shl 8))
        }

        @JvmStatic
        fun addIntExact(x: Int, y: Int): Int {
            val result = x + y
            // Overflow is only possible when both operands share a sign and the result's sign
            // differs; for Int.MAX_VALUE + 1 both xor tests are negative, so it throws.
            if ((x xor result) >= 0 || (x xor y) < 0) return result
            throw ArithmeticException("Addition overflows an int: $x + $y")
        }

        @JvmStatic
        fun addLongExact(x: Long, y: Long): Long {
            val result = x + y
            if ((x xor result) >= 0 || (x xor y) < 0) return result
            throw ArithmeticException("Addition overflows a long: $x + $y")
        }

        @JvmStatic
        fun multiplyIntExact(x: Int, y: Int): Int {
            // The product is formed in 64 bits, so it is exact, and it fits only if narrowing to
            // Int and widening back gives the same value.
            val result = x.toLong() * y.toLong()
            if (result == result.toInt().toLong()) return result.toInt()
            throw ArithmeticException("Multiplication overflows an int: $x * $y")
        }

        @JvmStatic
        fun multiplyLongByInt(b: Int, a: Long): Long {
            // Parameters come as (Int, Long). The -1 case is separate because Long.MIN_VALUE * -1
            // wraps back to Long.MIN_VALUE, and dividing that by -1 gives Long.MIN_VALUE again, so
            // the division check alone would pass.
            return when (b) {
                -1 -> {
                    if (a == Long.MIN_VALUE) throw ArithmeticException("Multiplication overflows a long: $a * $b")
                    -a
                }
                0 -> 0L
                1 -> a
                else -> {
                    val result = a * b
                    if (result / b == a) result else throw ArithmeticException("Multiplication overflows a long: $a * $b")
                }
            }
        }

        @JvmStatic
        fun multiplyLongExact(x: Long, y: Long): Long {
            return when {
                y == 1L -> x
                x == 1L -> y
                x == 0L || y == 0L -> 0L
                else -> {
                    val result = x * y
                    // The division test fails on most overflows, but Long.MIN_VALUE times -1 slips
                    // through it for the same wraparound reason, hence the two explicit
                    // exclusions.
                    if (result / y == x && (x != Long.MIN_VALUE || y != -1L) && (y != Long.MIN_VALUE || x != -1L)) {
                        result
                    } else {
                        throw ArithmeticException("Multiplication overflows a long: $x * $y")
                    }
                }
            }
        }

        @JvmStatic
        fun subtractIntExact(x: Int, y: Int): Int {
            val result = x - y
            // Subtraction can only overflow when the operands differ in sign; then a result whose
            // sign differs from x means it wrapped, as in Int.MIN_VALUE - 1.
            if ((x xor result) >= 0 || (x xor y) >= 0) return result
            throw ArithmeticException("Subtraction overflows an int: $x - $y")
        }

        @JvmStatic
        fun subtractLongExact(x: Long, y: Long): Long {
            val result = x - y
            if ((x xor result) >= 0 || (x xor y) >= 0) return result
            throw ArithmeticException("Subtraction overflows a long: $x - $y")
        }

        @JvmStatic
        fun toIntExact(value: Long): Int {
            if (value > kotlin.Int.MAX_VALUE || value < Int.MIN_VALUE.toLong()) {
                throw ArithmeticException("Calculation overflows an int: $value")
            }
            return value.toInt()
        }

        @JvmStatic
        fun setVisibleOrGone(v: View, visible: Boolean) {
            if (visible) v.visibility = View.VISIBLE else setGone(v)
        }

        // Only VirtualMachineError, ThreadDeath and LinkageError are rethrown; any other throwable
        // returns normally so the caller may handle it.
        @JvmStatic
        fun rethrowIfFatal(t: Throwable) {
            when (t) {
                is VirtualMachineError -> throw t
                is ThreadDeath -> throw t
                is LinkageError -> throw t
            }
        }

        @JvmStatic
        fun toHexByte(value: Byte): String {
            val chars = HexDigits.chars
            // The byte is sign-extended here, but both indices are masked to 0..15, so -1 yields
            // indices 15 and 15 and the table needs at least sixteen entries.
            val valueInt = value.toInt()
            return String(charArrayOf(
                chars[(valueInt shr 4) and 0xF],
                chars[valueInt and 0xF]
            ))
        }

        // The string is returned as the same instance when no 'A'..'Z' occurs; the copy starts
        // only at the first uppercase letter, and xor 32 maps 'A'..'Z' onto 'a'..'z' while leaving
        // every other char as it is.
        @JvmStatic
        fun toLowerAscii(string: String): String {
            val length = string.length
            for (i in 0 until length) {
                if (string[i] in 'A'..'Z') {
                    val charArray = string.toCharArray()
                    for (j in i until length) {
                        val ch = charArray[j]
                        if (ch in 'A'..'Z') {
                            charArray[j] = (ch.code xor 32).toChar()
                        }
                    }
                    return String(charArray)
                }
            }
            return string
        }

        @JvmStatic
        fun parseUnsignedInt(string: String): UInt? {
            val radix = 10
            com.google.android.play.core.appupdate.d_2.s(radix)
            val length = string.length
            if (length == 0) return null

            var result = 0
            var i = 0
            val first = string[0]
            if (first < '0') {
                i = 1
                if (length == 1 || first != '+') return null
            }
            // Starts at UInt.MAX_VALUE / 36 and is narrowed to the radix's own limit once that is reached
            var limit = 119304647

            while (i < length) {
                val digit = Character.digit(string[i].code, radix)
                if (digit < 0) return null
                val unsignedResult = result xor Int.MIN_VALUE
                // Example: "4294967295" builds 429496729 and passes the narrowed limit of
                // 4294967295 / 10; the final step gives 4294967290 + 5, which fits. With
                // "4294967296" the sum wraps below mResult, and that check returns null.
                if (unsignedResult > (limit xor Int.MIN_VALUE)) {
                    if (limit != 119304647) return null
                    limit = ((-1L and 0xFFFFFFFFL) / (0xFFFFFFFFL and radix.toLong())).toInt()
                    if (unsignedResult > (limit xor Int.MIN_VALUE)) return null
                }
                val mResult = result * radix
                result = digit + mResult
                if ((result xor Int.MIN_VALUE) < (mResult xor Int.MIN_VALUE)) return null
                i++
            }

            return result.toUInt()
        }

        @JvmStatic
        fun parseUnsignedLong(string: String): ULong? {
            val radix = 10
            val length = string.length
            com.google.android.play.core.appupdate.d_2.s(radix)

            if (length == 0) return null

            var i = 0
            val first = string[0]
            if (first < '0') {
                if (length == 1 || first != '+') return null
                i = 1
            }

            val radixLong = radix.toLong()
            var result = 0L
            // Starts at ULong.MAX_VALUE / 36 and is narrowed to the radix's own limit once that is reached
            var limit = 512409557603043100L

            while (i < length) {
                val digit = Character.digit(string[i].code, radix)
                if (digit < 0) return null

                val unsignedResult = result xor Long.MIN_VALUE
                if (unsignedResult > (limit xor Long.MIN_VALUE)) {
                    if (limit != 512409557603043100L) return null
                    limit = if (radixLong < 0L) {
                        if (Long.MAX_VALUE < (radixLong xor Long.MIN_VALUE)) 0L else 1L
                    } else {
                        // Computes ULong.MAX_VALUE / radix without unsigned division. For radix 10
                        // the quotient is 1844674407370955160, the remainder left from -1 is 15,
                        // which is at least 10, so one is added, giving 1844674407370955161.
                        val quotient = (Long.MAX_VALUE / radixLong) shl 1
                        quotient + if (((-1L - quotient * radixLong) xor Long.MIN_VALUE) >= (radixLong xor Long.MIN_VALUE)) 1 else 0
                    }
                    if (unsignedResult > (limit xor Long.MIN_VALUE)) return null
                }

                val mResult = result * radixLong
                result = (digit.toLong() and 0xFFFFFFFFL) + mResult
                if ((result xor Long.MIN_VALUE) < (mResult xor Long.MIN_VALUE)) return null

                i++
            }

            return result.toULong()
        }

        @JvmStatic
        fun addViewsToGroup(
            viewGroup: ViewGroup,
            divView: Div2View,
            divs: List<DivItem>,
            viewCreator: Provider<DivViewCreator>,
        ) {
            // Without a reuse list the group is left untouched; otherwise its children are all
            // removed and refilled in the order of divs.
            val viewReusePool = divView.currentRebindReusableList ?: return
            viewGroup.removeAllViews()

            divs.forEach { wrapped ->
                val view = viewReusePool.pop(wrapped.div) ?: viewCreator.get().o(wrapped.div, wrapped.resolver)
                viewGroup.addView(view)
            }
        }

        @JvmStatic
        fun addDivToGroup(viewGroup: ViewGroup, divView: Div2View, div: Div): Boolean {
            val viewReusePool = divView.currentRebindReusableList

            // addView returns Unit, which is non-null, so the result is true exactly when the pool
            // yielded a view and it was added.
            return viewReusePool?.pop(div)?.let {
                viewGroup.addView(it)
            } != null
        }

        @JvmStatic
        fun withDefaultValue(map: Map<*, *>, default: (Any?) -> Any?): Map<*, *> {
            // An existing wrapper is unwrapped first, so defaults never stack; the new default
            // replaces the old one over the same backing map.
            return if (map is MapWithDefault<*, *>) {
                withDefaultValue(map.map, default)
            } else MapWithDefaultImpl(map, default)
        }

        // For count 3 this appends "?,?,?"; zero or a negative count appends nothing.
        @JvmStatic
        fun appendPlaceholders(builder: StringBuilder, count: Int) {
            (0 until count).forEach { index ->
                builder.append("?")
                if (index < count - 1) {
                    builder.append(",")
                }
            }
        }

        @JvmStatic
        fun rangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
            // Bounds are not checked up front; an out-of-range offset surfaces as the array's own
            // index exception partway through.
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) return false
            }
            return true
        }

        @JvmStatic
        fun checkArgument(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkElementsNotNull(length: Int, array: Array<Any?>) {
            // Only the first length slots are checked, and the message reports the first null
            // index found.
            for (i in 0 until length) {
                if (array[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun checkProvidesNotNull(instance: Any?) {
            if (instance == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmStatic
        fun checkNotNullMessage(a: Any?, b: String) {
            if (a == null) {
                throw NullPointerException(b)
            }
        }

        @JvmStatic
        fun checkNotNullArgument(o: Any?) =
            checkNotNullMessage(o, "Argument must not be null")

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // The bitwise or is negative if either value is negative, and comparing size - offset
            // rather than offset + byteCount avoids overflow in the sum.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun compareLongs(x: Long, y: Long) = when {
            x < y -> -1
            x > y -> 1
            else -> 0
        }

        @JvmStatic
        fun convertDurationDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
            // scale is how many target units make one source unit; converting to a coarser unit
            // gives 0, so the value is divided by the reverse factor instead: 1500 ms to seconds
            // divides by 1000 to give 1.5.
            val scale = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
            return if (scale > 0) value * scale else value / sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
        }

        @JvmStatic
        fun convertDurationLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit) =
            targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

        @JvmStatic
        fun normalizeColor(colorName: String) =
            if (colorName.startsWith("#")) {
                stripAlpha(colorName)
            } else {
                stripAlpha("#$colorName")
            }

        @JvmStatic
        fun createListBuilder(): MutableList<Any> = ListBuilder<Any>()

        @JvmStatic
        fun floorDivLong(x: Long, y: Long): Long {
            // For a positive y with negative x, shifting by one before dividing rounds down: -7
            // and 2 give -6 / 2 - 1 = -4.
            return if (x >= 0) x / y else (x + 1) / y - 1
        }

        // Parameters come as (divisor, value). With -7 and 3, -7 % 3 is -1, adding 3 gives 2, and
        // the final % 3 keeps 2.
        @JvmStatic
        fun floorModInt(y: Int, x: Long): Int {
            val divisor = y.toLong()
            return ((x % divisor + divisor) % divisor).toInt()
        }

        @JvmStatic
        fun floorModLong(x: Long, y: Long): Long {
            val r = x % y
            return (r + y) % y
        }

        @JvmStatic
        fun unwrapSerialDescriptor(desc: SerialDescriptor): KClass<*>? {
            // Recurses through l1_2 descriptors via their a field until a b_2 supplies the class;
            // any other descriptor gives null.
            return when (desc) {
                is b_2 -> desc.b
                is l1_2 -> unwrapSerialDescriptor(desc.a)
                else -> null
            }
        }

        @JvmStatic
        fun setGone(view: View) {
            view.visibility = View.GONE
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> = Collections.singletonList(element)
    }

    /**
     * Each call returns a new, empty collection: a TreeMap when kind is 7, otherwise an ArrayList.
     */
    override fun construct(): Any = if (kind == 7) {
        TreeMap<Any, Any>()
    } else ArrayList<Any>()

    override fun onActionDown(view: TextStickerView, event: MotionEvent) {
        // empty
    }

    override fun onActionMove(view: TextStickerView, event: MotionEvent) {
        // empty
    }

    /**
     * Down and move are ignored; the sticker that the view reports as current is removed only when
     * the touch is released.
     */
    override fun onActionUp(view: TextStickerView, event: MotionEvent) {
        view.remove(view.currentSticker)
    }

    /**
     * Emits START once and never STOP, so sharing begins at once and stays active whatever the
     * subscriber count.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        return SingleValueFlow(SharingCommand.START)
    }

    override fun getTime(): Long {
        // elapsedRealtime counts from boot and includes deep sleep, so it does not move when the
        // wall clock is changed.
        return SystemClock.elapsedRealtime()
    }

    /**
     * kind 24 gives the ConfigResolver instance; every other kind gives the SessionManager
     * instance, and a null from either getInstance throws.
     */
    override fun get(): Any = when (kind) {
        24 -> {
            val provider = ConfigResolver.getInstance()
            checkProvidesNotNull(provider)
            provider
        }
        else -> {
            val session = SessionManager.getInstance()
            checkProvidesNotNull(session)
            session
        }
    }

    /**
     * The bundle is ignored; at most a debug line is written, and only when that log tag is
     * enabled for DEBUG.
     */
    override fun logEvent(bundle: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * Only kind 20 gets a custom name, matching the start-at-once policy in command; other kinds
     * use the default Object string.
     */
    override fun toString(): String = when (kind) {
        20 -> "SharingStarted.Eagerly"
        else -> super.toString()
    }
}
