/*
 * Holds three objects and casts them on demand for four unrelated callbacks. invoke and
 * onActivityCreated only forward them to static helpers. onComplete handles the result of an
 * in-app review request and always reports to the rate listener when the request fails or the
 * review screen cannot start. then stores a new messaging token in shared preferences and
 * broadcasts it when it differs from the cached one.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.applovin.exoplayer2.h.ad_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.messaging.FirebaseMessaging
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.rate.RateHelper
import crashreport.i_2

class l_2(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?
) : p_2.a_2<Any?>, com.applovin.impl.sdk.utils.b_2.a_2<Activity>, SuccessContinuation<Any?, Any?>,
    OnCompleteListener<Any?> {

    /**
     * Forwards the three stored objects and the event to the static a_2.h0.
     */
    override fun invoke(o: Any?) {
        a_2.h0(
            primary as b_2.a_2,
            secondary as ad_2,
            tertiary as com.applovin.exoplayer2.j.h_2,
            o as b_2
        )
    }

    /**
     * Forwards the stored objects and the created activity to the static helper c; the cast throws
     * for any other activity type.
     */
    override fun onActivityCreated(activity: Activity) {
        com.applovin.impl.mediation.debugger.ui.a.c_2.c(
            primary as com.applovin.impl.mediation.debugger.b.a.a_2,
            secondary as com.applovin.impl.mediation.debugger.ui.d.a_2,
            tertiary as com.applovin.impl.sdk.o_2,
            activity as MaxDebuggerWaterfallKeywordsActivity
        )
    }

    override fun onComplete(task: Task<Any?>) {
        val reviewManager: com.google.android.play.core.review.b_2 =
            primary as com.google.android.play.core.review.b_2
        val activity: Activity = secondary as Activity
        val listener: RateHelper.a_2 = tertiary as RateHelper.a_2
        // On success a "Rate_us_shown" event with type IN_APP_REVIEW is logged before the review
        // flow starts, so it is counted even when launching fails.
        if (task.isSuccessful) {
            val analytics: Analytics = f_2.a_2.a().j
            val rateUsUiType: Analytics.RateUsType = Analytics.RateUsType.IN_APP_REVIEW
            val value: String = rateUsUiType.value
            analytics.q(
                "Rate_us_shown",
                a9.a_2.h("type" to value)
            )
            val result: ReviewInfo = task.result as ReviewInfo
            // The start time is captured before launching and handed, together with the listener,
            // to the completion listener of the review flow.
            val timeMillis: Long = System.currentTimeMillis()
            try {
                reviewManager.a(activity, result).addOnCompleteListener(
                    zc.f_2(timeMillis, listener)
                )
            } catch (e: ActivityNotFoundException) {
                kf.a_2.c(e)
                // If no activity can show the review, the error is logged and the listener hears
                // NONE, as it does when the request fails.
                listener.a(RateHelper.RateUi.NONE)
            }
        } else {
            listener.a(RateHelper.RateUi.NONE)
        }
    }

    override fun then(o: Any?): Task<Any?> {
        val messaging: FirebaseMessaging = primary as FirebaseMessaging
        val authorizedEntity: String = secondary as String
        val cachedToken: com.google.firebase.messaging.a_2.a_3? =
            tertiary as com.google.firebase.messaging.a_2.a_3?
        val token: String = o as String
        val instance: com.google.firebase.messaging.a_2 = FirebaseMessaging.c(messaging.d)
        val app: u5.e_2 = messaging.a
        app.a()
        // The default app uses an empty subtype, so for entity "123" the key is "|T|123|*"; other
        // apps prefix the key with app.d().
        val subtype: String = if ("[DEFAULT]" == app.b) "" else app.d()
        val iid: String = messaging.k.a()
        // Locking on the token store serialises writers; when a_3.a returns null nothing is
        // written, and commit writes synchronously.
        synchronized(instance) {
            val tokenEntry: String? =
                com.google.firebase.messaging.a_2.a_3.a(token, iid, System.currentTimeMillis())
            if (tokenEntry != null) {
                val edit: SharedPreferences.Editor = instance.a.edit()
                edit.putString("$subtype|T|$authorizedEntity|*", tokenEntry)
                edit.commit()
            }
        }
        // The new-token intent goes out only when no token was cached or the token changed, and
        // only for the default app.
        if (cachedToken == null || token != cachedToken.a) {
            val defaultApp: u5.e_2 = messaging.a
            defaultApp.a()
            if ("[DEFAULT]" == defaultApp.b) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    defaultApp.a()
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + defaultApp.b)
                }
                val newTokenIntent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                newTokenIntent.putExtra("token", token)
                i_2(messaging.d).c(newTokenIntent)
            }
        }
        // Completes at once with the token, so later steps receive the same string.
        return Tasks.forResult<Any?>(token)
    }
}
