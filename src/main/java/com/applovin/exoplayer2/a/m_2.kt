/*
 * Dispatches callbacks to the objects in primary and secondary, casting each to the type the
 * callback needs. kind is read only by the one-argument invoke, where it picks one of three static
 * helpers; the other methods ignore it. The remaining callbacks clear a pending analytics entry,
 * read a stored expression value, open contact support from a preference and return a crop result
 * to the caller.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.Preference
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.p_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.prinoro.caro.croppy.main.CropRequest
import com.prinoro.caro.croppy.main.CroppyActivity
import com.yandex.div.core.expression.d_2
import com.yandex.div.data.StoredValue
import com.telriro.premiumhelper.ui.preferences.common.PremiumSupportPreference
import com.telriro.premiumhelper.ui.settings.SettingsApi
import com.telriro.premiumhelper.util.ContactSupport
import java.io.File

class m_2(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : p_2.a_2<Any?>, p_2.b_2<Any?>, androidx.lifecycle.v_2<Any?>, Continuation<Any?, Any?>, Preference.b_2 {

    /**
     * kind 0 calls a_2.G, kind 1 calls a_2.S and every other value calls a_2.u, each with the
     * event cast to b_2.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> a_2.G(
                primary as b_2.a_2,
                secondary as com.applovin.exoplayer2.c.e_2,
                o as b_2
            )

            1 -> a_2.S(
                primary as b_2.a_2,
                secondary as com.applovin.exoplayer2.g.a_2,
                o as b_2
            )

            else -> a_2.u(
                primary as b_2.a_2,
                secondary as an.a_2,
                o as b_2
            )
        }
    }

    /**
     * The two-argument form ignores kind and always forwards to a_2.q.
     */
    override fun invoke(o: Any?, m: com.applovin.exoplayer2.l.m_2) {
        a_2.q(
            primary as a_2,
            secondary as an,
            o as b_2,
            m
        )
    }

    /**
     * Removes the entry from pending.b while holding its lock, then returns the task itself, so
     * the next step receives the finished task rather than its result.
     */
    override fun then(task: Task<Any?>): Any? {
        val pending: g7.t_2 = primary as g7.t_2
        val analyticsEventBatchEntry: String = secondary as String
        synchronized(pending) {
            pending.b.remove(analyticsEventBatchEntry)
        }
        return task
    }

    /**
     * Looks up the path, with errors reported to the collector; gives null when no stored value is
     * found, else its b().
     */
    fun getStoredValue(path: String): Any? {
        val div: d_2 = primary as d_2
        val errorCollector: com.yandex.div.core.view2.errors.c_2 =
            secondary as com.yandex.div.core.view2.errors.c_2
        val storedValue: StoredValue? = div.f.a(path, errorCollector)
        return storedValue?.b()
    }

    /**
     * Contact support opens only when the context is an Activity; true is returned either way, so
     * the click counts as handled.
     */
    override fun c(preference: Preference): Boolean {
        val context = primary as Context
        val preference = secondary as PremiumSupportPreference
        val api: SettingsApi = com.telriro.premiumhelper.c_2.b()
        val email = preference.S
        val subject = preference.T
        val activity: Activity? = if (context is Activity) context else null
        if (activity != null) {
            ContactSupport.d(activity, email, subject)
        }
        return true
    }

    /**
     * Returns the cropped file's path, the original image path and the request's two flags as
     * RESULT_OK, then closes the crop screen.
     */
    override fun f(o: Any?) {
        val croppyActivity: CroppyActivity = primary as CroppyActivity
        val source: CropRequest = secondary as CropRequest
        val result: File = o as File
        val returnIntent = Intent()
        returnIntent.putExtra("path", result.absolutePath)
            .putExtra("originalImagepath", croppyActivity.originalImagePath)
            .putExtra("isReplace", source.isReplace)
            .putExtra("isFromStorage", source.isFromStorage)
        croppyActivity.setResult(Activity.RESULT_OK, returnIntent)
        croppyActivity.finish()
    }
}
