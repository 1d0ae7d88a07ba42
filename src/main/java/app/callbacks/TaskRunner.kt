/*
 * Runs one of many small deferred jobs: each instance pairs a target object with an integer code,
 * and run() uses the code to pick a branch that casts the target and acts on it. The jobs include
 * refreshing a Firebase installation under in-process and cross-process locks, relaunching an
 * activity by reflection, loading an emoji font, debounced palette clicks, scrolling lists and
 * recording one app-start metric. Instances hold no state of their own. The target must be the
 * type that the code's branch expects.
 */
package app.callbacks

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.work.CoroutineWorker
import androidx.work.impl.utils.futures.AbstractFuture
import androidx.work.multiprocess.RemoteCoroutineWorker
import app.util.AppConstants
import app.util.AppUtils
import compat.ActivityRelauncher
import compat.RecreatingTokenTask
import compat.UnregisterCallbacksTask
import com.google.firebase.installations.FirebaseInstallationsException
import com.google.firebase.installations.local.PersistedInstallation
import com.google.firebase.perf.util.Timer
import com.prinoro.caro.R
import com.prinoro.caro.activity.ColorPaletteActivity
import com.prinoro.caro.activity.ConnectionCheckTask
import com.prinoro.caro.activity.LanguagesActivity
import com.prinoro.caro.activity.SavedActivity
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.fragment.SubCategoryFragment
import com.prinoro.caro.utils.InfiniteAutoScrollRecyclerView
import com.vungle.ads.`j_2$a`
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import com.telriro.premiumhelper.ui.splash.PHSplashActivity
import crashreport.ReportHandler
import dispatch.DispatchHost
import com.prinoro.caro.gallerymodule.MediaFragment
import trace.Tracing
import typeface.FontFileMapper
import typeface.TypefaceFactory
import java.io.IOException

/**
 * The code picks the branch in run(). A target of the wrong type for its code fails with
 * ClassCastException at the cast, and any code outside 0 to 23 falls into the MediaFragment
 * branch.
 */
class TaskRunner(@JvmField val target: Any, @JvmField val code: Int) : Runnable {

    /**
     * Builds a code-20 runner whose target is the intent, so run() passes it to
     * ReportHandler.handleIntent; the handler argument is not kept.
     */
    constructor(reportHandler: ReportHandler, intent: Intent) : this(intent, 20)

    override fun run() {
        when (code) {
            0 -> {
                val fis = target as com.google.firebase.installations.a_2
                // The same monitor guards the read here and the write further down, so the two
                // steps are serialized with other holders of it in this process.
                val lockGFID = com.google.firebase.installations.a_2.m
                // Read the stored installation under the in-process and cross-process locks.
                val appInstanceIdResult =
                    synchronized(lockGFID) {
                        val app = fis.a_6
                        app.ensureActive()
                        // acquire may return null, and the safe-call release lets the body then
                        // run under only the in-process monitor.
                        val lockFID = InstallationLock.acquire(app.context)
                        try {
                            fis.c.c()
                        } finally {
                            lockFID?.release()
                        }
                    }
                // The network-facing step runs outside both locks. The lock is held only while
                // reading and writing the stored record.
                val local =
                    try {
                        // For a record that is neither REGISTER_ERROR nor UNREGISTERED, fis.d.a is
                        // checked first, and a false result ends the job without writing anything;
                        // otherwise fis.c or fis.f produces the updated record.
                        if (appInstanceIdResult.f() != PersistedInstallation.RegistrationStatus.REGISTER_ERROR &&
                            appInstanceIdResult.f() != PersistedInstallation.RegistrationStatus.UNREGISTERED
                        ) {
                            if (!fis.d.a(appInstanceIdResult)) {
                                return
                            }
                            fis.c(appInstanceIdResult)
                        } else {
                            fis.f(appInstanceIdResult)
                        }
                    } catch (e: FirebaseInstallationsException) {
                        fis.g(e)
                        return
                    }
                // Update the iid locally
                synchronized(lockGFID) {
                    val app = fis.a_6
                    app.ensureActive()
                    val lockFID = InstallationLock.acquire(app.context)
                    try {
                        fis.c.b(local)
                    } finally {
                        lockFID?.release()
                    }
                }
                // Listeners are notified only when there are some and the identifier b changed.
                // TextUtils.equals counts two nulls as equal, so null to null notifies nobody.
                synchronized(fis) {
                    if (fis.k.isNotEmpty()) {
                        if (!TextUtils.equals(
                                appInstanceIdResult.b,
                                local.b,
                            )
                        ) {
                            for (listener in fis.k) {
                                listener.onFidChanged()
                            }
                        }
                    }
                }
                // Only a REGISTERED record updates fis.j, under the fis monitor that also guards
                // the listener list.
                if (local.f() == PersistedInstallation.RegistrationStatus.REGISTERED) {
                    val fid = local.b
                    synchronized(fis) {
                        fis.j = fid
                    }
                }
                // A REGISTER_ERROR record ends with a BAD_CONFIG failure through fis.g, and fis.h
                // is never reached. For example, a record read as UNREGISTERED whose fis.f result
                // is REGISTER_ERROR is saved, then reported this way.
                if (local.f() ==
                    PersistedInstallation.RegistrationStatus.REGISTER_ERROR
                ) {
                    fis.g(
                        FirebaseInstallationsException(
                            FirebaseInstallationsException.Status.BAD_CONFIG,
                        ),
                    )
                    return
                } else if (local.c ==
                    PersistedInstallation.RegistrationStatus.NOT_GENERATED ||
                    local.c ==
                    PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION
                ) {
                    fis.g(
                        IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."),
                    )
                    return
                }
                fis.h(local)
            }

            1 -> {
                val infiniteAutoScrollRecycleView = target as InfiniteAutoScrollRecyclerView
                // Requests a smooth scroll toward index 2147483646, one below the largest Int.
                infiniteAutoScrollRecycleView.smoothScrollToPosition(
                    Integer.MAX_VALUE - 1,
                )
            }

            2 -> {
                val componentActivity = target as ComponentActivity
                // Marks the options menu invalid so the activity rebuilds it.
                componentActivity.invalidateOptionsMenu()
            }

            3 ->
                androidx.activity.h_2.a(target as androidx.activity.h_2)

            4 -> {
                val toolbar = target as Toolbar

                toolbar.showOverflowMenu()
            }

            5 -> {
                val contentLoadingProgressBar = target as ContentLoadingProgressBar

                System.currentTimeMillis()
                // Shows the progress bar directly.
                contentLoadingProgressBar.setVisibility(View.VISIBLE)
            }

            6 ->
                loadEmojiFont()

            7 -> {
                val coroutineWorker = target as CoroutineWorker

                CoroutineWorker.a(coroutineWorker)
            }

            8 -> {
                val activity = target as Activity

                // A finishing activity is left alone; recreating it would restart a screen that is
                // being closed.
                if (activity.isFinishing) return
                val handler = ActivityRelauncher.mainHandler
                val mRelaunchResumedActivity = ActivityRelauncher.relaunchMethod
                // API 28 and above always use plain recreate().
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate()
                    return
                }
                // The reflective path runs only when the needed methods were found. On API 26 or
                // 27 the relaunch method must exist, and on every API at least one stop method
                // must exist. For example, SDK 27 with a null relaunch method skips straight to
                // recreate() at the end.
                if ((Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 || mRelaunchResumedActivity != null) &&
                    (ActivityRelauncher.stopMethod != null || ActivityRelauncher.legacyStopMethod != null)
                ) {
                    try {
                        val token = ActivityRelauncher.tokenField.get(activity)
                        val mainThread = ActivityRelauncher.mainThreadField.get(activity)
                        // Without the activity's token or main thread, the branch falls through to
                        // plain recreate().
                        if (token != null && mainThread != null) {
                            val application: Application = activity.application
                            val callback = ActivityRelauncher.RecreationCallbacks(activity)
                            // The callbacks are registered before the relaunch so they see the
                            // recreated activity. RecreatingTokenTask is queued on the main
                            // handler with the token.
                            application.registerActivityLifecycleCallbacks(callback)
                            handler.post(RecreatingTokenTask(callback, token))
                            // Only 26 and 27 invoke the relaunch method with the token and fixed
                            // arguments. Other APIs that reach here, such as SDK 25 with a stop
                            // method present, call recreate() after the callbacks are registered.
                            val preserveWindow =
                                (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)
                            try {
                                if (preserveWindow) {
                                    mRelaunchResumedActivity.invoke(
                                        mainThread,
                                        token,
                                        null,
                                        null,
                                        0,
                                        false,
                                        null,
                                        null,
                                        false,
                                        false,
                                    )
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // The unregister task is posted even if the relaunch throws, so
                                // the callbacks are never left registered.
                                handler.post(UnregisterCallbacksTask(application, callback))
                            }
                            return
                        }
                    } catch (t: Throwable) {
                    }
                }
                activity.recreate()
            }

            9 ->
                com.applovin.exoplayer2.m.a.i_2.a(target as com.applovin.exoplayer2.m.a.i_2)

            10 ->
                com.applovin.exoplayer2.ui.f_2.u(target as com.applovin.exoplayer2.ui.f_2)

            11 -> {
                val activity = target as ColorPaletteActivity

                // Mis-clicking prevention, using SystemClock
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    App.getInstance()

                    // When c_2.c() returns true, a tap ends an edit in progress or else adds a
                    // color.
                    if (com.telriro.premiumhelper.c_2.c()) {
                        val paletteAdapter = activity.paletteAdapter
                        if (paletteAdapter != null && paletteAdapter.isEditing) {
                            paletteAdapter.resetEditState()
                        } else {
                            activity.addNewColor()
                        }
                    } else {
                        // When c_2.c() returns false and the palette already holds one or more
                        // colors, the tap goes to RelaunchCoordinator with the label "Color
                        // Palette" and -1 instead of adding a color. An empty palette behaves as
                        // in the first branch.
                        if (activity.colorList.size >= 1) {
                            val hostActivity = activity.getActivity()
                            if (!com.telriro.premiumhelper.c_2.c()) {
                                com.telriro.premiumhelper.f_2.a_2.a()
                                RelaunchCoordinator.a_2.a(hostActivity, "Color Palette", -1)
                            }
                        } else {
                            val paletteAdapter = activity.paletteAdapter
                            if (paletteAdapter != null && paletteAdapter.isEditing) {
                                paletteAdapter.resetEditState()
                            } else {
                                activity.addNewColor()
                            }
                        }
                    }
                }
            }

            12 -> {
                val languagesActivity = target as LanguagesActivity
                // Needs both the list view and its adapter. The loop stops at the first language
                // whose code equals the stored default, and without a match nothing scrolls.
                if (languagesActivity.binding.c != null && languagesActivity.adapter != null) {
                    for (i in languagesActivity.languageList.indices) {
                        if (languagesActivity.languageList[i].languageCode ==
                            languagesActivity.getPrefs().getString(AppConstants.keyDefaultLanguage)
                        ) {
                            (languagesActivity.binding.c as RecyclerView).smoothScrollToPosition(i)
                            break
                        }
                    }
                }
            }

            13 -> {
                val savedActivity = target as SavedActivity
                try {
                    val upAnimation: Animation =
                        AnimationUtils.loadAnimation(
                            savedActivity.getActivity(),
                            R.anim.up_animation,
                        )
                    // The animation starts before the view is made visible. delayedRunnable runs
                    // 2000 ms later through a Handler on the calling thread's looper.
                    savedActivity.binding.cdimg.startAnimation(upAnimation)
                    savedActivity.binding.cdimg.setVisibility(View.VISIBLE)
                    Handler().postDelayed(
                        savedActivity.delayedRunnable,
                        2000,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            14 -> {
                val templateListActivity = target as TemplateListActivity
                // Posting onto the container view queues the check on that view's message queue
                // rather than running it now.
                templateListActivity.binding.flMainContainer.post(
                    ConnectionCheckTask(templateListActivity, 0),
                )
            }

            15 -> {
                val subCategoryFragment = target as SubCategoryFragment
                val adapter = subCategoryFragment.adapter
                // The fragment may have no adapter yet, in which case nothing is refreshed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
            }

            16 -> {
                val draftsFragment = target as DraftsFragment
                (draftsFragment.binding!!.rvSaveImages as RecyclerView).findViewHolderForAdapterPosition(0)
            }

            17 -> {
                `j_2$a`.c(
                    target as com.vungle.ads.j_2,
                )
            }

            18 -> {
                com.vungle.ads.internal.VungleInitializer.b(
                    target as com.vungle.ads.internal.VungleInitializer,
                )
            }

            19 -> {
                val phSplashActivity = target as PHSplashActivity
                phSplashActivity.m()
            }

            20 -> {
                ReportHandler.handleIntent(
                    target as Intent,
                )
            }

            21 -> {
                val host = target as DispatchHost
                // Hands a new code-11 task for the same host to the host's own executor, so it
                // runs there instead of on this thread.
                host.executor.execute(com.applovin.exoplayer2.a.i0_2(host, 11))
            }

            22 -> {
                val remoteCoroutineWorker = target as RemoteCoroutineWorker
                // g is completed with null only when h has been cancelled; otherwise this does
                // nothing.
                if (remoteCoroutineWorker.h.isCancelled) {
                    remoteCoroutineWorker.g.a(null)
                }
            }

            23 -> {

                val appStartTrace = target as com.google.firebase.perf.metrics.AppStartTrace
                val appStartTraceTransport = appStartTrace.f
                // q doubles as a run-once flag. Only the first run stamps the timer and sends the
                // metric, and later runs change nothing.
                if (appStartTrace.q == null) {
                    appStartTrace.q = Timer()

                    val traceMetricBuilder =
                        com.google.firebase.perf.v1.i_2.A()
                    traceMetricBuilder.r(
                        "_experiment_preDrawFoQ",
                    )
                    // The metric starts at the time from i().c, and its duration is measured from
                    // i() to the new q timer.
                    traceMetricBuilder.p(appStartTrace.i().c)
                    val preDrawDuration =
                        appStartTrace.i().d(appStartTrace.q)
                    traceMetricBuilder.q(preDrawDuration)
                    appStartTraceTransport.k(traceMetricBuilder.build())
                    appStartTrace.k(appStartTraceTransport)
                }
            }

            else -> {

                val fragment = target as MediaFragment
                // Every unmatched code lands here. binding!! throws if the fragment's view binding
                // is gone.
                fragment.state = 2
                val binding = fragment.binding!!
                (binding.e as AppCompatTextView).text =
                    App.getInstance().appContext!!.getString(
                        R.string.granted_storage_all_file,
                    )
            }
        }
    }

    private fun loadEmojiFont() {

        val loader = target as androidx.emoji2.text.l_2.b_2
        synchronized(loader.d) {
            // With no callback registered there is no one to deliver to, so loading is skipped.
            if (loader.h == null) {
                return
            }
        }
        try {
            val request = loader.c()
            val resultCode = request.resultCode
            if (resultCode == 2) {
                synchronized(loader.d) {}
            }
            // Any non-zero result, 2 included, becomes an exception that the outer catch reports
            // through callback.a.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            val metadata: androidx.emoji2.text.n_2
            try {
                // The sections nest, and each finally ends the inner one before the outer, so both
                // close even when opening the file fails.
                Tracing.Sections.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val families = arrayOf(request)
                val typeface = TypefaceFactory.impl.createTypeface(loader.a, families, 0)
                val mapped = FontFileMapper.mapFile(loader.a, request.uri)
                // A null typeface or mapping stops the load before metadata is built.
                if (mapped == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Tracing.Sections.begin("EmojiCompat.MetadataRepo.create")
                    metadata =
                        androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(mapped))
                } finally {
                    Tracing.Sections.end()
                }
            } finally {
                Tracing.Sections.end()
            }

            synchronized(loader.d) {
                // The callback is read again under the lock and null-checked, so one cleared after
                // the first check is not called.
                val callback = loader.h
                if (callback != null) {
                    callback.b(metadata)
                }
            }
            // loader.b() runs after success and after failure alike.
            loader.b()
        } catch (t: Throwable) {
            synchronized(loader.d) {
                val callback = loader.h
                if (callback != null) {
                    callback.a(t)
                }
            }
            loader.b()
        }
    }
}
