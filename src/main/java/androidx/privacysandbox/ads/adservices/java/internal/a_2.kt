/*
 * Bundles unrelated callbacks behind one class whose int c selects the behaviour of fromBundle,
 * create and test, alongside static helpers for strings, billing results, parcels and logging.
 * apply maps work-database rows to WorkInfo objects, parse reads a binary-image JSON object into
 * BinaryImage, and accept forwards to a callback's b.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import android.util.JsonReader

import androidx.work.WorkInfo
import androidx.work.d_2

import components.ComponentContainer
import components.ComponentFactory

import com.android.billingclient.api.BillingResult
import com.applovin.exoplayer2.ab_2
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.az
import com.applovin.exoplayer2.ba_2
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.l.h_2
import com.applovin.exoplayer2.p_2
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.measurement.zzjl
import com.google.android.gms.measurement.internal.zzfy
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar

import json.JsonParsers
import mapping.MapFunction
import predicates.ValuePredicate

import reports.BinaryImage
import reports.ReportCharsets

import strings.StringConcat

import workdb.WorkRecord

import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService

import util.CollectionUtils

class a_2(@JvmField val c: Int) : ComponentFactory<Any>, g_2.a_2<g_2>, h_2<Any>, MapFunction<Any?, Any?>,
    JsonParsers.ObjectParser<Any>, ValuePredicate<Any> {

  companion object {
    @JvmStatic
    fun a(value: Int, first: Int, second: Int): Int {
      return zzjl.zzA(value) + first + second
    }

    @JvmStatic
    fun b(total: Int, offset: Int, divisor: Int, addend: Int): Int {
      // Integer division truncates toward zero. For example, total 10, offset 3, divisor 2 and
      // addend 1 give 7/2 + 1 = 4.
      return (total - offset) / divisor + addend
    }

    @JvmStatic
    fun c(responseCode: Int, debugMessage: String): BillingResult {
      val builder = BillingResult.newBuilder()
      builder.setResponseCode(responseCode)
      builder.setDebugMessage(debugMessage)
      return builder.build()
    }

    @JvmStatic
    fun f(parcel: Parcel): IObjectWrapper {
      // The binder is read before recycle, since a parcel must not be touched after it returns to
      // the pool.
      val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
      parcel.recycle()
      return wrapper
    }

    @JvmStatic
    fun g(first: Int, second: Int, prefix: String, middle: String): String {
      // Joins prefix, first, middle and second in that order, so g(3, 4, "a", "b") yields "a3b4".
      return StringBuilder(prefix).append(first).append(middle).append(second).toString()
    }

    @JvmStatic
    fun i(value: Int, prefix: String): String {
      return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun j(value: Int, prefix: String, suffix: String): String {
      return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun k(first: String, second: String, third: String, fourth: String): String {
      return StringBuilder(first).append(second).append(third).append(fourth).toString()
    }

    @JvmStatic
    fun l(locale: Locale?, localeExpression: String, text: String, lowerLocale: Locale, resultExpression: String): String {
      // Passes locale to h_2.d with localeExpression, and the lowered result with
      // resultExpression. Lowercasing uses lowerLocale, not locale.
      kotlin.jvm.internal.h_2.d(locale, localeExpression)
      val lower = text.lowercase(lowerLocale)
      kotlin.jvm.internal.h_2.d(lower, resultExpression)
      return lower
    }

    @JvmStatic
    fun m(measurement: zzfy, message: String) {
      measurement.zzay().zzj().zza(message)
    }

    @JvmStatic
    fun n(builder: StringBuilder, text: String, adapter: GoogleMediationAdapter) {
      builder.append(text)
      // Logs the whole builder contents, including anything appended before this call.
      adapter.log(builder.toString())
    }

    @JvmStatic
    fun o(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
      builder.append(first)
      builder.append(second)
      builder.append(third)
      builder.append(fourth)
    }
  }

  override fun accept(o: Any) {
    (o as com.applovin.exoplayer2.d.g_2.a_2).b()
  }

  override fun apply(input: Any?): Any? {
    // Null input returns null. Otherwise each row becomes one WorkInfo, in list order.
    val list = input as List<*>?
    if (list != null) {
      val iterable = list as Iterable<*>
      // Pre-sizes the result from the collection size, using 10 when no size is available.
      val result = ArrayList<Any?>(CollectionUtils.collectionSizeOrDefault(iterable, 10))
      @Suppress("UNCHECKED_CAST")
      for (row in iterable as Iterable<WorkRecord.WorkInfoRow>) {
        val progress = row.progress
        // Only the first progress entry is used; rows without progress get d_2.c.
        val data = if (!progress.isEmpty()) progress[0] as d_2 else d_2.c
        // UUID.fromString throws IllegalArgumentException if the stored id is not a valid UUID
        // string.
        result.add(WorkInfo(UUID.fromString(row.id), row.state, row.output, row.tags, data, row.runAttemptCount, row.generation))
      }
      return result
    }
    return null
  }

  @Throws(IOException::class)
  override fun parse(reader: JsonReader): Any {
    // Unknown keys are skipped, so extra properties never fail parsing. A repeated key overwrites
    // the earlier value.
    reader.beginObject()
    var baseAddress: Long? = null
    var size: Long? = null
    var name: String? = null
    var uuid: String? = null
    while (reader.hasNext()) {
      val key = reader.nextName()
      when (key) {
        "name" -> {
          name = reader.nextString()
          if (name == null) {
            throw NullPointerException("Null name")
          }
        }
        "size" -> size = reader.nextLong()
        "uuid" -> {
          // Flag 2 is Base64.NO_WRAP. The decoded bytes become uuid text in
          // ReportCharsets.charset, and a missing uuid is allowed.
          val bytes = Base64.decode(reader.nextString(), 2)
          uuid = String(bytes, ReportCharsets.charset)
        }
        "baseAddress" -> baseAddress = reader.nextLong()
        else -> reader.skipValue()
      }
    }
    reader.endObject()
    // Collects every missing required field before failing. With only name present, the message is
    // "Missing required properties: baseAddress size".
    var missing: String
    if (baseAddress == null) {
      missing = " baseAddress"
    } else {
      missing = ""
    }
    if (size == null) {
      missing = missing + " size"
    }
    if (name == null) {
      missing = StringConcat.concat(missing, " name")
    }
    if (!missing.isEmpty()) {
      throw IllegalStateException("Missing required properties:" + missing)
    }
    return BinaryImage(baseAddress, size, name, uuid)
  }

  override fun test(o: Any): Boolean {
    val c = this.c
    val value = o as Long
    // Accepts only non-negative values; o must be a Long or the cast throws.
    return when (c) {
      26 -> value >= 0L
      27 -> value >= 0L
      28 -> value >= 0L
      else -> value >= 0L
    }
  }

  override fun fromBundle(bundle: Bundle): g_2 {
    // c picks which bundle decoder restores the object. Any value outside 7 to 14, and also 11,
    // falls through to the v_2 decoder.
    return when (c) {
      7 -> ab_2.b(bundle)
      8 -> an.e_2.b(bundle)
      9 -> az.c(bundle)
      10 -> ba_2.a_2.b(bundle)
      12 -> com.applovin.exoplayer2.i.a_2.b(bundle)
      13 -> com.applovin.exoplayer2.m.b_2.b(bundle)
      14 -> p_2.b(bundle)
      else -> com.applovin.exoplayer2.v_2.b(bundle)
    }
  }

  override fun create(container: ComponentContainer): Any {
    return when (c) {
      // A c of 4 returns the scheduled executor held by ExecutorsRegistrar. Every other value
      // delegates to FirebasePerfRegistrar with the container.
      4 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
      else -> FirebasePerfRegistrar.a(container)
    }
  }
}
