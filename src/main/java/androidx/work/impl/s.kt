/*
 * Implements a dozen single-method callbacks in one class, and every method casts the same
 * `target` to its own type. Nothing records which role an instance plays, so the creator must pass
 * a target that matches the interface it registers the instance under. Most methods forward the
 * event to the target: preference clicks, task completion and failure, database helper creation,
 * permission results.
 */
package androidx.work.impl

import android.content.Context
import android.content.Intent
import androidx.preference.Preference
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.prinoro.caro.croppy.ui.ImageCropFragment
import com.telriro.permissions.MultiplePermissionsRequester
import com.telriro.premiumhelper.ui.settings.SettingsFragment
import androidx.core.app.ActivityCompat
import components.ComponentCreator
import components.ComponentScope
import components.QualifiedKey
import app.cropstate.CropFragmentViewState
import eventstore.EventStore
import androidx.sqlite.db.SupportSQLiteOpenHelper as DbOpenHelper
import syncguard.SyncGuard
import wakelock.WakefulIntents
import java.util.concurrent.CountDownLatch

class s(@JvmField val target: Any?) : DbOpenHelper.Factory, com.applovin.exoplayer2.h.s.a_2,
    androidx.lifecycle.Observer<Any?>, Preference.OnPreferenceClickListener, OnCompleteListener<Any?>, SyncGuard.Section<Any?>,
    Continuation<Any?, Any?>, OnFailureListener, okhttp3.l_2.b_2, androidx.activity.result.ActivityResultCallback<Any?>,
    ComponentCreator {

    /**
     * Always returns true, so the click counts as handled. It forwards only when both fields read
     * are non-null.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as SettingsFragment
        val settings = fragment.k
        if (settings != null) {
            val value = settings.D
            if (value != null) {
                fragment.l.b(value)
            }
        }
        return true
    }

    override fun createProgressiveMediaExtractor(): com.applovin.exoplayer2.h.s {
        return com.applovin.exoplayer2.h.u_2.a_2.b(target as com.applovin.exoplayer2.e.l_2)
    }

    /**
     * Rebuilds the configuration with the same name and callback and the no-backup-directory flag
     * on. No other configuration field is carried over.
     */
    override fun create(configuration: DbOpenHelper.Configuration): DbOpenHelper {
        val context = target as Context
        val name = configuration.name
        val callback = configuration.callback
        // A null or empty name, for example "", throws before any helper is built.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkSQLiteOpenHelperFactory().create(DbOpenHelper.Configuration.builder(context).name(name).callback(callback).noBackupDirectory(true).build())
    }

    override fun execute(): Any? {
        return (target as EventStore).process()
    }

    override fun onChanged(value: Any?) {
        // The observed state is not used.
        val fragment = target as ImageCropFragment
        val state = value as CropFragmentViewState
    }

    override fun create(scope: ComponentScope): Any? {
        return RemoteConfigRegistrar.a(target as QualifiedKey, scope)
    }

    /**
     * `result` maps each permission to whether it was granted. An empty map counts as all granted,
     * because `all` is true for it.
     */
    override fun onActivityResult(result: Any?) {
        val requester = target as MultiplePermissionsRequester
        val grants = result as Map<String, Boolean>
        // At least one permission was denied.
        if (!grants.values.all { it }) {
            val activity = requester.c
            val permissions = grants.keys.toTypedArray()
            for (permission in permissions) {
                // If any requested permission, granted or not, needs a rationale, this returns
                // without calling `h`.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    requester.d = false
                    return
                }
            }
            // Example: {CAMERA=true, RECORD_AUDIO=false} with no rationale needed calls `h` with
            // the map and the negation of `d`.
            requester.h?.invoke(requester, grants, !requester.d)
            requester.d = false
            return
        }
        // The all-granted path calls `f` and then records each permission in `e` with "true". `d`
        // is reset to false on every path out of this method.
        requester.f?.invoke(requester)
        val analytics = com.telriro.premiumhelper.f_2.C.a().k
        for (permission in requester.e) {
            com.telriro.premiumhelper.util.p_2.a(permission, "true")
        }
        requester.d = false
    }

    /**
     * Runs whether the task succeeded or failed, so the intent is released either way.
     */
    override fun onComplete(task: Task<Any?>) {
        WakefulIntents.release(target as Intent)
    }

    override fun onFailure(e: Exception) {
        RemoteConfigManager.a(target as RemoteConfigManager, e)
    }

    /**
     * Lowers the latch once per completed task and ignores the task result, so the continuation's
     * own result is always null.
     */
    override fun then(task: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }
}
