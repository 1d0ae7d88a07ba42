/*
 * Dispatches callbacks to the objects in primary and secondary, casting each to the type the
 * callback needs. kind chooses the target in invoke and execute; the other callbacks ignore it.
 * Apart from forwarding to static helpers, it reports dropped log events, builds a named component
 * from a Context, records a consent form load failure, applies a manual crop area and caches a
 * fetched container.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import android.content.Context
import b6.s
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.l.p_2
import com.applovin.impl.mediation.debugger.ui.a.d_2
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.prinoro.caro.croppy.main.CropRequest
import com.prinoro.caro.croppy.main.CropScreen
import com.yandex.mobile.ads.impl.b91
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.ip0
import com.yandex.mobile.ads.impl.pv1
import com.yandex.mobile.ads.impl.ua_2
import com.yandex.mobile.ads.impl.zu
import com.telriro.ads.PhConsentManager
import h4.f_2
import java.util.HashMap

class r_2(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : p_2.a_2<Any?>, com.applovin.impl.sdk.utils.b_2.a_2<Activity>, fd.a_2, bl0.a_2<Any?>,
    q5.e_2, j4.a_2.a_3<Any?>, b6.e_2<Any?>, SuccessContinuation<Any?, Any?> {

    /**
     * Kinds 0, 1 and 2 go to a_2 statics with a b_2 event; 5, 6 and every other value, including 3
     * and 4, go to zu statics with a ua_2 event.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> a_2.W(
                primary as b_2.a_2,
                secondary as am,
                o as b_2
            )

            1 -> a_2.V(
                primary as b_2.a_2,
                secondary as com.applovin.exoplayer2.h.m_2,
                o as b_2
            )

            2 -> a_2.F(
                primary as b_2.a_2,
                secondary as Exception,
                o as b_2
            )

            5 -> zu.m(
                primary as ua_2.a_2,
                secondary as pv1,
                o as ua_2
            )

            6 -> zu.E(
                primary as ua_2.a_2,
                secondary as ip0,
                o as ua_2
            )

            else -> zu.t(
                primary as ua_2.a_2,
                secondary as b91,
                o as ua_2
            )
        }
    }

    /**
     * Kind 9 returns runner.c.o0(event); any other kind reports the map held in secondary and
     * returns null.
     */
    override fun execute(): Any? {
        when (kind) {
            9 -> {
                val runner: f_2 = primary as f_2
                val event: b4.j_2 = secondary as b4.j_2
                return runner.c.o0(event)
            }

            else -> {
                val runner: f_2 = primary as f_2
                // Report every dropped event count as an invalid payload
                for ((key, value) in secondary as HashMap<*, *>) {
                    // Each key must be a String and each value an Int; a wrong type throws partway
                    // through, after earlier entries are already reported.
                    runner.i.e(value as Int, LogEventDropped.Reason.INVALID_PAYLOD, key as String)
                }
                return null
            }
        }
    }

    /**
     * Gets the Context from the component container, passes it to the extractor and wraps the
     * result with the stored name.
     */
    override fun h(s1: s): Any? {
        val name: String = primary as String
        val extractor = secondary as u7.e_2.a_2
        return u7.a_2(name, extractor.a(s1.a(Context::class.java)))
    }

    override fun onActivityCreated(activity: Activity) {
        d_2.c(
            primary as com.applovin.impl.mediation.debugger.b.a.a_2,
            secondary as com.applovin.impl.sdk.o_2,
            activity as MaxDebuggerAdUnitDetailActivity
        )
    }

    /**
     * Logs the error text, stores it with the error in status, passes status to g, then calls d
     * and clears f, in that order.
     */
    override fun onConsentFormLoadFailure(error: q5.d_2) {
        val status: PhConsentManager.c_2 = primary as PhConsentManager.c_2
        val manager: PhConsentManager = secondary as PhConsentManager
        kf.a_2.e("PhConsentManager").c(error.b)
        status.a = PhConsentManager.a_2(error.b, error)
        manager.g(status)
        manager.d()
        manager.f = false
    }

    override fun run() {
        val screen: CropScreen = primary as CropScreen
        val source: CropRequest = secondary as CropRequest
        // Only a Manual request carries a crop area; any other request type throws here.
        screen.cropState.i((source as CropRequest.Manual).cropArea)
    }

    /**
     * Under the store's lock, caches a completed task for the container in c, then returns another
     * completed task holding the same container.
     */
    override fun then(o: Any?): Task<Any?> {
        val store: w7.b_2 = primary as w7.b_2
        val container: w7.c_2 = secondary as w7.c_2
        synchronized(store) {
            store.c = Tasks.forResult(container)
        }
        return Tasks.forResult<Any?>(container)
    }
}
