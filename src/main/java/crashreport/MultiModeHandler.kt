/*
 * Fits one object to several callback interfaces, with mode choosing the branch in apply, validate
 * and isValid. apply either turns cursor rows into built TransportContext values or reports
 * whether the cursor has any rows. then logs whether a crash report was enqueued and deletes its
 * file on success. create, parse and fromBundle hand their input to other code, and concatFive
 * joins five strings in order.
 */
package crashreport

import android.database.Cursor
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import android.util.Log
import com.applovin.exoplayer2.g_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.yandex.div.internal.widget.tabs.i_2
import components.ComponentContainer
import components.ComponentFactory
import logging.Logger
import persistence.EventStore
import reports.QueuedReport
import scheduling.PriorityMapping
import serialization.ReportJsonTransform
import transport.TransportContext
import validation.ListValidator
import validation.ValueValidator

// One object serves several callback interfaces; mode selects the behaviour where they branch.
class MultiModeHandler(@JvmField val mode: Int): ComponentFactory<Any?>, Continuation<Any?, Any?>, i_2.b_2, EventStore.CursorFunction<Any?, Any?>, ReportJsonTransform.ObjectParser<Any?>, g_2.a_2<g_2>, ValueValidator<Any?>, ListValidator<Any?> {

	/**
	 * source is dropped; only mode is kept.
	 */
	constructor(source: Any?, mode: Int) : this(mode)

	override fun create(container: ComponentContainer): Any? {
		return FirebaseMessagingRegistrar.a(container)
	}

	override fun apply(cursor: Any?): Any? {
		// An argument that is not a Cursor throws ClassCastException here.
		cursor as Cursor
		return when (mode) {
			3 -> {
				val results = mutableListOf<Any?>()
				while (cursor.moveToNext()) {
					val sessionEvent = TransportContext.builder()
					// Columns 1, 2 and 3 hold backend name, priority code and Base64 extras; a
					// null extras column stays null instead of being decoded.
					sessionEvent.setBackendName(cursor.getString(1))
					sessionEvent.priority = PriorityMapping.valueOf(cursor.getInt(2))
					val blob = cursor.getString(3)
					sessionEvent.extras = if (blob == null) null else Base64.decode(blob, 0)
					results.add(sessionEvent.build())
				}
				results
			}
			else -> cursor.getCount() > 0
		}
	}

	override fun then(task: Task<Any?>): Any? {
		return if (task.isSuccessful) {
			val reportManagerResult = task.result as QueuedReport
			val message = "Crashlytics report successfully enqueued to DataTransport: " + reportManagerResult.getSessionId()
			Logger.DEFAULT.debug(message)
			val reportFile = reportManagerResult.getReportFile()
			val deleted = reportFile.delete()
			// The result is true once enqueueing succeeded, whether or not the file could be
			// deleted.
			if(deleted) {
				Logger.DEFAULT.debug("Deleted report file: " + reportFile.path)
			} else {
				Logger.DEFAULT.warn("Crashlytics could not delete report file: " + reportFile.path, null)
			}
			true
		} else {
			Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
			false
		}
	}

	override fun parse(reader: JsonReader): Any? {
		return ReportJsonTransform.parseEntry(reader)
	}

	override fun validate(value: Any?): Boolean {
		// Mode 11 needs a strictly positive Double; 15, 19, 20 and 27 accept 0.0 to 1.0 inclusive;
		// 22 and 23 accept 0 to 99, so 100L fails; every other mode needs a non-negative Long. A
		// value of the wrong type throws ClassCastException.
		return when (mode) {
			11 -> value as Double > 0.0
			15 -> value as Double in 0.0..1.0
			22, 23 -> value as Long in 0..99
			8, 9, 10, 12, 13, 16, 17, 18, 24, 25, 26, 28 -> value as Long >= 0
			19, 20, 27 -> value as Double in 0.0..1.0
			else -> value as Long >= 0
		}
	}

	override fun isValid(value: List<Any?>): Boolean {
		return when (mode) {
			// Both branches reject only an empty list.
			14 -> value.size >= 1
			else -> value.size >= 1
		}
	}

	override fun fromBundle(bundle: Bundle): g_2 {
		return com.applovin.exoplayer2.h.a.a_2.b(bundle)
	}

	companion object {
		@JvmStatic
		fun concatFive(one: String, two: String, three: String, four: String, five: String): String {
			return StringBuilder(one).append(two).append(three).append(four).append(five).toString()
		}
	}
}
