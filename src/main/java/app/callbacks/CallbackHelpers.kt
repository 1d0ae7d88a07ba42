/*
 * Gathers many small callback implementations in one class: `kind` is fixed at construction and
 * picks which factory `fromBundle` and `h` call, while the other overrides ignore it. The
 * companion holds static helpers that join strings, add encoded-size figures and write into maps
 * or spans. Each interface method casts its untyped argument to the one type it expects, so a
 * wrong argument fails with ClassCastException.
 */
package app.callbacks

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import b6.s

import com.applovin.exoplayer2.ab_2
import com.applovin.exoplayer2.aj
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.aq
import com.applovin.exoplayer2.ba_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.exoplayer2.l.q_2
import com.applovin.exoplayer2.x_2
import com.applovin.impl.sdk.utils.JsonUtils
import com.google.android.gms.internal.measurement.zzjl
import com.google.android.gms.tasks.OnFailureListener
import com.google.common.collect.Range
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.protobuf.CodedOutputStream
import com.prinoro.caro.activity.TemplateListActivity
import com.yandex.div.core.v_2
import com.yandex.div.histogram.HistogramConfiguration

import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance serves one role; `kind` only matters to `fromBundle` and `h`, so its valid values
 * depend on which of those two is called.
 */
class CallbackHelpers(val kind: Int) :
    b6.e_2<Any?>,
    y3.g_2,
    p_2.b_2<Any?>,
    com.applovin.exoplayer2.g_2.a_2<com.applovin.exoplayer2.g_2>,
    p_2.a_2<Any?>,
    com.google.common.base.Function<Any?, Any?>,
    ViewPager.PageTransformer,
    ld.a_2<Any?>,
    v_2,
    OnFailureListener {

    companion object {
        @JvmStatic
        fun varintSizeSum(a: Int, b: Int, c: Int, d: Int): Int = zzjl.zzA(a) + b + c + d

        /**
         * A new empty JSONArray is passed as the fallback argument, so callers get an array object
         * rather than null.
         */
        @JvmStatic
        fun getJsonArrayOrEmpty(key: String, json: JSONObject): JSONArray =
                JsonUtils.getJSONArray(json, key, JSONArray())

        /**
         * The `!!` throws NullPointerException when no string is stored under `key`.
         */
        @JvmStatic
        fun getTemplateTextLength(activity: TemplateListActivity, key: String): Int =
                activity.getPrefs().getString(key)!!.length

        /**
         * The duration is converted to milliseconds first, e.g. `TimeUnit.SECONDS` with 3 gives
         * 3000.
         */
        @JvmStatic
        fun createDurationEvent(u: TimeUnit, d: Long, name: String): com.applovin.impl.sdk.c.b_2 =
                com.applovin.impl.sdk.c.b_2.a(name, u.toMillis(d))

        /**
         * Appends to the caller's builder in place, then returns the whole content, not just the
         * added part.
         */
        @JvmStatic
        fun appendExceptionLabel(hint: RecyclerView, s: StringBuilder): String =
                s.append(" $hint, adapter:${hint.adapter}, layout:${hint.layoutManager}, context:${hint.context}").toString()

        @JvmStatic
        fun concatThree(a: String, b: String, c: String): String = a + b + c

        /**
         * The builder passed in is modified as well as read, e.g. "a" with 7 and ';' leaves "a7;"
         * in `s`.
         */
        @JvmStatic
        fun appendIntAndChar(s: StringBuilder, v: Int, c: Char): String = s.append(v).append(c).toString()

        @JvmStatic
        fun appendStringAndChar(s: StringBuilder, str: String, c: Char): String = s.append(str).append(c).toString()

        /**
         * The int goes right after `a`, e.g. v=5 with "x","b","c","d" builds "x5bcd".
         */
        @JvmStatic
        fun buildFromIntAndStrings(v: Int, a: String, b: String, c: String, d: String): StringBuilder =
                StringBuilder(a).append(v).append(b).append(c).append(d)

        @JvmStatic
        fun concat(a: String, b: String, c: String, d: String, e: String): StringBuilder =
                StringBuilder(a).append(b).append(c).append(d).append(e)

        /**
         * Stores an opaque colour under `key`, replacing any earlier entry; e.g. (255, 0, 0)
         * stores 0xFFFF0000.
         */
        @JvmStatic
        fun getRgbPaletteValue(r: Int, g: Int, b: Int, palette: HashMap<String, Int>, key: String) {
            palette[key] = Color.rgb(r, g, b)
        }

        @JvmStatic
        fun spanStyleBounds(style: Int, s: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
            s.setSpan(StyleSpan(style), start, end, flags)
        }

        /**
         * If `k1` equals `k2`, the second put wins and only `v2` remains.
         */
        @JvmStatic
        fun putTwoValues(v1: Int, out: HashMap<String, Int>, k1: String, v2: Int, k2: String) {
            out[k1] = v1
            out[k2] = v2
        }

        @JvmStatic
        fun putConcatenatedParam(a: String, b: String, key: String) {
            q_2.c(key, a + b)
        }

        /**
         * computeUInt32SizeNoTag counts varint bytes, e.g. 300 needs 2, so (300, 1, 2, 3) gives 8;
         * negative ints count as unsigned and need 5.
         */
        @JvmStatic
        fun uint32SizeSum(a: Int, b: Int, c: Int, d: Int): Int = CodedOutputStream.computeUInt32SizeNoTag(a) + b + c + d
    }

    /**
     * Kinds 6 to 9 each pick their own factory; any other kind, 0 included, falls back to `x_2.c`.
     */
    override fun fromBundle(bundle: Bundle?): com.applovin.exoplayer2.g_2 {
        return when (kind) {
            6 -> ab_2.c_2.b(bundle)
            7 -> aj.c(bundle)
            8 -> aq.b(bundle)
            9 -> ba_2.c_2.b(bundle)
            else -> x_2.c(bundle)
        }
    }

    override fun get(): Any? {
        return HistogramConfiguration.a
    }

    /**
     * Ignores `position`: every page is made visible (0 is View.VISIBLE) at zero alpha, then fades
     * to full opacity over 150 ms.
     */
    override fun transformPage(page: View, position: Float) {
        page.alpha = 0f
        page.visibility = 0
        page.animate().alpha(1f).setDuration(150)
    }

    /**
     * The exception is dropped with no logging or rethrow.
     */
    override fun b(exception: Exception) {
    }

    override fun invoke(listener: Any?) {
        (listener as an.b_2).b()
    }

    /**
     * The failure is only logged under the "PremiumHelper" tag; nothing is rethrown.
     */
    override fun onFailure(it: Exception) {
        kf.a_2.e("PremiumHelper").d(it)
    }

    /**
     * Kind 0 hands `container` to the installations registrar; any other kind ignores it and
     * returns the shared executor held by `ExecutorsRegistrar.b`.
     */
    override fun h(container: s?): Any? {
        return when (kind) {
            0 -> FirebaseInstallationsRegistrar.a(container)
            else -> ExecutorsRegistrar.b.get() as ScheduledExecutorService?
        }
    }

    override fun invoke(listener: Any?, flags: com.applovin.exoplayer2.l.m_2?) {
        com.applovin.exoplayer2.a.a_2.s(listener as com.applovin.exoplayer2.a.b_2, flags)
    }

    /**
     * Guava's lowerEndpoint throws IllegalStateException when the range has no lower bound.
     */
    override fun apply(input: Any?): Any? {
        return (input as Range<*>).lowerEndpoint()
    }
}
