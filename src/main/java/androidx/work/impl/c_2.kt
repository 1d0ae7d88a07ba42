/*
 * Packs several unrelated callbacks and providers into one class: each method casts the single
 * `target` field to the type it needs, and only `get()` reads `kind` to pick a branch. The
 * constructor therefore decides which methods can work, and calling any other method fails with a
 * ClassCastException. The Retrofit callbacks turn a finished HTTP call into a resumed coroutine
 * continuation, and `collect` filters a wrapped flow. The ad and install-referrer listeners
 * forward events to the object in `target`, and `encode` copies a stream into a file through a
 * pooled buffer. The companion inflates a layout and wraps its root with kind 9.
 */
package androidx.work.impl

import android.content.Context
import android.content.IntentFilter
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import backend.ContextFactory
import com.android.installreferrer.api.InstallReferrerStateListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import common.ElapsedClock
import common.EpochClock
import common.PrefKeys
import deferred.LazyCreator
import com.bumptech.glide.load.Encoder as DataEncoder
import com.bumptech.glide.load.Options as EncodeOptions
import eventstore.EventDbHelper
import factory.InstanceFactory
import factory.ValueFactory
import androidx.core.os.HandlerCompat as HandlerFactory
import holder.ValueBox
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.WeakHashMap
import kotlin.KotlinNullPointerException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.DebugLog
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BufferPool
import provided.ProvidedValue
import provider.ValueProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import viewbinding.ViewLookup

// Behaviour depends on kind, which selects how target is used.
class c_2 : ValueFactory, LazyCreator, InstallReferrerStateListener, MaxAdListener, Flow<Any?>, ValueProvider,
    Callback<Any?>, DataEncoder<Any> {
    /**
     * Set by the constructor and never changed. Only `get()` branches on it: kinds 2, 8 and 11
     * build or read values, and every other kind reads `target` as a `Lazy`.
     */
    @JvmField
    val kind: Int

    /**
     * The only state. Every method casts it to its own type, so it must hold what the chosen
     * constructor put there.
     */
    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /**
     * Kind 15 is not one of `get()`'s special cases, so `get()` falls through to `Lazy.value`. As
     * a result, `init` runs at most once, on the first `get()`.
     */
    constructor(init: () -> Any?) {
        kind = 15
        target = lazy(init)
    }

    /**
     * The progress bar is checked by `inflate` but not kept; only the root is stored.
     */
    constructor(root: ConstraintLayout, progressBar: ProgressBar) {
        kind = 9
        target = root
    }

    /**
     * Here the text view is stored and the root is dropped.
     */
    constructor(root: ConstraintLayout, textView: TextView) {
        kind = 13
        target = textView
    }

    /**
     * Kind 1 gives the insertion-ordered map that `putValue` needs, 6 a weak-key map and 5 null.
     * Every other value, for example 3, gets an asynchronous main-looper handler.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            1 -> LinkedHashMap<Any?, Any?>()
            5 -> null
            6 -> WeakHashMap<Any?, Any?>()
            else -> HandlerFactory.createAsync(Looper.getMainLooper())
        }
    }

    /**
     * A network or conversion failure resumes the waiting coroutine with the exception, so the
     * suspended caller sees it thrown.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        val continuation = target as CancellableContinuation<Any?>
        continuation.resumeWith(Result.failure(t))
    }

    /**
     * Each call returns a new instance. `target` must hold the two-level chain that is cast here,
     * or this throws before anything is built.
     */
    override fun create(): Any {
        val context = ((target as androidx.appcompat.app.j_2).d as com.google.android.play.core.appupdate.h_2).a
        val registryTag = "UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + "AppUpdateListenerRegistry"
        val installFilter = IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
        val manager = com.google.android.play.core.appupdate.e_2()
        HashSet<Any?>()
        context.applicationContext
        return manager
    }

    /**
     * There are three outcomes: a 2xx response with a body resumes with that body, a 2xx response
     * with a null body resumes with KotlinNullPointerException, and any other status resumes with
     * HttpException wrapping the response.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val continuation = target as CancellableContinuation<Any?>
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // Retrofit tags each request it builds with an `Invocation`, and the message uses
                // it to name the declaring interface and method. A request without that tag throws
                // here instead of resuming.
                val invocation = call.request().tag(Invocation::class.java)!!
                val method = invocation.method()
                val message = "Response from " + method.declaringClass.name + '.' + method.name +
                        " was null but response body type was declared as non-null"
                continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        continuation.resumeWith(Result.failure(HttpException(response)))
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Passes on only the non-null values of the wrapped flow.
        (target as Flow<Any?>).collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Order is kept, so a wrapped flow of 1, null, 2 reaches the collector as 1, 2.
                if (value != null) {
                    collector.emit(value)
                }
            }
        })
    }

    /**
     * Kinds 2 and 8 build a new object on every call, while the fallback returns the same cached
     * lazy value each time.
     */
    override fun get(): Any? {
        return when (kind) {
            2 -> {
                val context = (target as InstanceFactory).instance as Context
                val wallClock = EpochClock(19)
                val monotonicClock = ElapsedClock(17)
                ContextFactory(context, wallClock, monotonicClock)
            }
            8 -> {
                val context = (target as ValueProvider).get() as Context
                // The database name and version are fixed, so every helper built here opens the
                // same file.
                EventDbHelper(context, "com.google.android.datatransport.events", EventDbHelper.VERSION)
            }
            11 -> {
                val value = (target as ValueBox).value as ProvidedValue
                ElapsedClock.requireValue(value)
                value
            }
            else -> (target as Lazy<*>).value
        }
    }

    /**
     * Keeps a two-level map of section to key to value, with insertion order at both levels. For
     * example, `putValue("a","x","1")` followed by `putValue("a","x","2")` leaves a → {x=2},
     * because a duplicate key overwrites. Only a kind-1 instance has the map this needs.
     */
    fun putValue(section: String, key: String, value: String) {
        // Locks on the map itself, so concurrent writers cannot both create the same section.
        synchronized(target as LinkedHashMap<*, *>) {
            val sections = target as LinkedHashMap<String, MutableMap<String, String>>
            var entries = sections[section]
            if (entries == null) {
                entries = LinkedHashMap()
                sections[section] = entries
            }
            entries[key] = value
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        DebugLog.log("[InterstitialManager] Applovin onAdClicked")
        (target as com.telriro.ads.f_2).a()
    }

    /**
     * Turns the error code into the value passed to `c`. Code -5001 carries the error message, the
     * other listed codes map to fixed values, and any unlisted code, for example 42, is wrapped
     * with its number.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        DebugLog.log("[InterstitialManager] Applovin onAdDisplayFailed. Error code=" + error.code)
        val callback = target as com.telriro.ads.f_2
        val code = error.code
        callback.c(
            when (code) {
                -5001 -> com.telriro.ads.i_2.h_2(error.message)
                -1009 -> com.telriro.ads.i_2.n_2.b
                -1 -> com.telriro.ads.i_2.p_2.b
                204 -> com.telriro.ads.i_2.m_2.b
                -1001 -> com.telriro.ads.i_2.j_2.b
                -1000 -> com.telriro.ads.i_2.i_3.b
                -24 -> com.telriro.ads.i_2.d_2.b
                -23 -> com.telriro.ads.i_2.c_2.b
                else -> com.telriro.ads.i_2.o_2(error.code)
            }
        )
    }

    /**
     * `e` is always called before `d`.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        DebugLog.log("[InterstitialManager] Applovin onAdDisplayed")
        val callback = target as com.telriro.ads.f_2
        callback.e()
        callback.d()
    }

    override fun onAdHidden(ad: MaxAd) {
        DebugLog.log("[InterstitialManager] Applovin onAdHidden")
        (target as com.telriro.ads.f_2).b()
    }

    /**
     * Load results and referrer disconnects are ignored by this listener.
     */
    override fun onAdLoadFailed(adUnit: String, error: MaxError) {
    }

    override fun onAdLoaded(ad: MaxAd) {
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * Acts only on response code 0 (OK) with a connected, ready client. The stored flag limits the
     * work to the first such callback.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val activity = target as MainActivity
        if (responseCode == 0) {
            val client = activity.referrerClient
            if (client != null && client.isReady) {
                val details = activity.referrerClient!!.installReferrer
                val referrerUrl = details.installReferrer
                val clickTimestamp = details.referrerClickTimestampSeconds
                val installTimestamp = details.installBeginTimestampSeconds
                val instantLaunched = details.googlePlayInstantParam
                val prefs = activity.prefs()
                val key = PrefKeys.REFERRER_SAVED
                if (!prefs.getBoolean(key)) {
                    val params = HashMap<String, String>()
                    // The `!!` throws if no user id has been stored yet.
                    val userId = activity.prefs().getString(PrefKeys.USER_ID)!!
                    params["user_id"] = userId
                    params["referrerUrl"] = referrerUrl
                    params["referrerClickTime"] = clickTimestamp.toString()
                    params["appInstallTime"] = installTimestamp.toString()
                    params["instantExperienceLaunched"] = instantLaunched.toString()
                    // The flag is set before the connection is ended, so a repeat callback skips
                    // this block.
                    activity.prefs().putBoolean(key, true)
                    val connected = activity.referrerClient
                    if (connected != null && connected.isReady) {
                        activity.referrerClient!!.endConnection()
                    }
                }
            }
        }
    }

    /**
     * Copies the whole input stream into `file` in chunks of up to 64 KiB. It returns true when
     * the copy finishes and false on any IOException, which is logged only when debug logging
     * (level 3) is enabled. The input stream is left open.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val input = data as InputStream
        val pool = target as BufferPool
        val buffer = pool.get(65536, ByteArray::class.java)
        var stream: OutputStream? = null
        try {
            stream = FileOutputStream(file)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                stream.write(buffer, 0, read)
            }
            // This close can fail too, so it sits inside the try. The second close in `finally`
            // then swallows its own exception.
            stream.close()
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (ignored: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, including failure.
            pool.put(buffer)
        }
    }

    val d: Any? get() = target

    companion object {
        /**
         * Another name for `inflate`.
         */
        @JvmStatic
        fun i(inflater: LayoutInflater, parent: ViewGroup?) = inflate(inflater, parent)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): c_2 {
            // The view is inflated without attaching it to `parent`; the caller adds it.
            val view = inflater.inflate(R.layout.code_snippet_list, parent, false)
            // A missing progress-bar child throws with the resource name, so a layout mismatch
            // fails here rather than later.
            val progressBar = ViewLookup.findChild(R.id.progress_circular, view) as ProgressBar?
            if (progressBar == null) {
                val missingId = view.resources.getResourceName(R.id.progress_circular)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }
            return c_2(view as ConstraintLayout, progressBar)
        }
    }
}
