/*
 * A single Runnable type that picks one of thirty behaviours from the integer c and casts its two
 * payloads d and e to the types that branch expects. Values 0 to 28 each select a fixed branch,
 * and any other value falls through to the app-start trace branch. Most branches only forward d
 * and e to a static helper on another type. A few do their work inline: cancelling a future,
 * preparing a thread before running a task, scrolling or updating the workspace screen, opening
 * shared preferences and forcing a report upload. A payload of the wrong type fails with
 * ClassCastException when run executes.
 */
package androidx.work.impl

import android.app.job.JobParameters
import android.content.Context
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View

import androidx.work.impl.utils.futures.AbstractFuture

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.i_2
import com.monetization.ads.common.AdImpressionData
import com.prinoro.caro.activity.WorkSpaceActivity
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.internal.util.ActivityManager
import com.vungle.ads.j_2
import com.vungle.ads.`j_2$a`
import com.yandex.mobile.ads.impl.ad1
import com.yandex.mobile.ads.impl.bh
import com.yandex.mobile.ads.impl.dp
import com.yandex.mobile.ads.impl.fg0
import com.yandex.mobile.ads.impl.gh
import com.yandex.mobile.ads.impl.k32
import com.yandex.mobile.ads.impl.m3_2
import com.yandex.mobile.ads.impl.oe_2
import com.yandex.mobile.ads.impl.r32
import com.yandex.mobile.ads.impl.rf
import com.yandex.mobile.ads.impl.sj
import com.yandex.mobile.ads.impl.tj
import com.yandex.mobile.ads.impl.u3_2
import com.yandex.mobile.ads.impl.wc1
import com.yandex.mobile.ads.impl.y3_2
import com.yandex.mobile.ads.impl.yc1
import com.yandex.mobile.ads.impl.z5_2

import events.Event
import events.EventHandler
import logging.Logging
import prefs.PreferenceCache
import reports.ReportQueue
import runtime.TransportImpl
import runtime.TransportRuntime
import threads.PriorityThreadFactory

import app.util.TemplateState

import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

/**
 * c chooses the branch and never changes; d and e are untyped so one class can carry the arguments
 * of every branch, and each branch decides how to read them.
 */
class b0_2(
    val c: Int,
    val d: Any?,
    val e: Any?
) : Runnable {

    /**
     * Runs on whatever thread the Runnable is posted to; nothing here switches threads, so UI
     * branches such as 8 and 9 rely on the caller posting them to the main thread.
     */
    override fun run() {
        when (c) {
            0 -> {
                val listener = d as e0_2
                val future = e as com.google.common.util.concurrent.ListenableFuture<*>
                // Cancellation flows one way: when d reports cancelled, the future in e is
                // cancelled with interruption allowed; otherwise nothing happens.
                if (listener.s.isCancelled) {
                    future.cancel(true)
                }
            }

            1 -> {
                // Only the entry's key is used, as the handler; the entry's value is ignored.
                val entry = d as kotlin.collections.MutableMap.MutableEntry<Any?, Any?>
                val event = e as Event
                (entry.key as EventHandler).handle(event)
            }

            2 -> {
                val taskInfo = d as PriorityThreadFactory
                val task = e as Runnable
                // Process.setThreadPriority and StrictMode.setThreadPolicy act on the calling
                // thread, so both must run here, on the worker thread, before task.run for the
                // task to inherit them.
                Process.setThreadPriority(taskInfo.threadPriority)
                val policy = taskInfo.threadPolicy
                // A null policy leaves the thread's current StrictMode policy in place.
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                task.run()
            }

            3 -> {
                val ad= d as com.applovin.exoplayer2.b.g_2.a_2
                val adUnitId = e as String
                com.applovin.exoplayer2.b.g_2.a_2.a(ad, adUnitId)
            }

            4 -> {
                val ad= d as com.applovin.exoplayer2.b.g_2.a_2
                val eventTime = e as com.applovin.exoplayer2.c.e_2
                com.applovin.exoplayer2.b.g_2.a_2.i(ad, eventTime)
            }

            5 -> {
                val cacheElement = d as com.applovin.exoplayer2.d.g_2.a_2
                val queue = e as com.applovin.exoplayer2.d.g_2
                com.applovin.exoplayer2.d.g_2.a_2.b(cacheElement, queue)
            }

            6 -> {
                val ad= d as com.applovin.exoplayer2.m.n_2.a_2
                val eventTime = e as com.applovin.exoplayer2.c.e_2
                com.applovin.exoplayer2.m.n_2.a_2.h(ad, eventTime)
            }

            7 -> {
                val listener= d as com.monetization.ads.exo.drm.f_2.a_2
                val session = e as com.monetization.ads.exo.drm.f_2
                com.monetization.ads.exo.drm.f_2.a_2.c(listener, session)
            }

            8 -> {
                val workSpaceActivity = d as WorkSpaceActivity
                val params= e as Ref.IntRef
                // IntRef is the box Kotlin uses for a captured mutable Int, so element is read
                // when this runs, giving the latest position rather than the one current when the
                // Runnable was built.
                workSpaceActivity.binding.textureRecyclerView.scrollToPosition(params.element)
            }

            9 -> {
                val workSpaceActivity = e as WorkSpaceActivity
                // Entry 0 of pathList is skipped; the loop only runs when the list has at least
                // two entries.
                if (TemplateState.pathList.size -1 > 0){
                    // Scans for the first non-empty path from index 1. For pathList ["a", "",
                    // "b"], index 1 is empty and clears the selection, then index 2 starts
                    // ThumbnailLoadTask(2, activity) and returns.
                    for (i in 1 until TemplateState.pathList.size) {
                        val item = TemplateState.pathList[i]
                        if (item.isNotEmpty()){
                            WorkSpaceActivity.ThumbnailLoadTask(i, workSpaceActivity).execute()
                            // Returning here skips the panel-hiding code below, so the panel is
                            // only hidden when no later path is non-empty.
                            return
                        } else {
                            WorkSpaceActivity.placeholderBitmap
                            workSpaceActivity.clearSelection()
                        }
                    }
                    // Pending hideRunnable callbacks are removed first so a delayed hide cannot
                    // fire again after the panel has already been hidden here.
                    if (workSpaceActivity.binding.patternPanelLayout.visibility == View.VISIBLE) {
                        workSpaceActivity.handler.removeCallbacks(workSpaceActivity.hideRunnable)
                        workSpaceActivity.hidePanel()

                        val view = workSpaceActivity.binding.patternPanelLayout
                        try {
                            view.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {

                    // With one or no paths, the panel is hidden if shown, and the selection is
                    // cleared once whether or not the panel was visible.
                    if (workSpaceActivity.binding.patternPanelLayout.visibility == View.VISIBLE) {
                        workSpaceActivity.handler.removeCallbacks(workSpaceActivity.hideRunnable)
                        workSpaceActivity.hidePanel()

                        val view = workSpaceActivity.binding.patternPanelLayout
                        try {
                            view.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    workSpaceActivity.clearSelection()
                }
            }

            10 -> {
                val ad= d as BaseAd
                val vungleError = e as VungleError
                // Branches 10 to 25 only forward d and e, in that order, to the named static
                // helper; the casts fix which argument types each helper receives.
                BaseAd.a(ad, vungleError)
            }

            11 -> {
                val bannerView= d as j_2
                val vungleError = e as VungleError
                `j_2$a`.b(bannerView, vungleError)
            }

            12 -> {
                val context = d as Context
                val activityManager = e as ActivityManager
                ActivityManager.b(context, activityManager)
            }

            13 -> {
                val ad= d as ad1
                val data = e as AdImpressionData
                ad1.b(ad, data)
            }

            14 -> {
                val ad= d as bh
                val adError = e as z5_2
                bh.b(ad, adError)
            }

            15 -> {
                val ad= d as fg0
                val error = e as dp
                fg0.c(ad, error)
            }

            16 -> {
                val ad= d as gh
                val adError = e as z5_2
                gh.b(ad, adError)
            }

            17 -> {
                val videoPlayer= d as k32.a_2
                val error = e as r32
                k32.a_2.d(videoPlayer, error)
            }

            18 -> {
                val provider= d as oe_2.a_2
                val error = e as Exception
                oe_2.a_2.h(provider, error)
            }

            19 -> {
                val provider = d as oe_2.a_2
                val state = e as String
                oe_2.a_2.e(provider, state)
            }

            20 -> {
                val dialogKeyListener = d as rf
                val listener = e as m3_2
                rf.f(dialogKeyListener, listener)
            }

            21 -> {
                val ad= d as sj
                val adError = e as z5_2
                sj.d(ad, adError)
            }

            22 -> {
                val ad= d as tj
                val adError = e as z5_2
                tj.d(ad, adError)
            }

            23 -> {
                val dialogKeyHandler = d as u3_2
                val keyEventDispatcher = e as y3_2
                u3_2.b(dialogKeyHandler, keyEventDispatcher)
            }

            24 -> {
                val ad= d as wc1
                val data = e as AdImpressionData
                wc1.b(ad, data)
            }

            25 -> {
                val loader= d as yc1
                val data = e as AdImpressionData
                yc1.b(loader, data)
            }

            26 -> {
                val jobInfoSchedulerService= d as JobInfoSchedulerService
                val params = e as JobParameters
                // Passing false tells JobScheduler the job finished and should not be rescheduled.
                jobInfoSchedulerService.jobFinished(params, false)
            }

            27 -> {
                val cache = d as PreferenceCache
                val context = e as Context?
                if (cache.sharedPreferences == null && context != null) {
                    cache.sharedPreferences = context.getSharedPreferences(
                        "FirebasePerfSharedPrefs",
                        Context.MODE_PRIVATE
                    )
                }
            }

            28 -> {
                val queue = d as ReportQueue
                val latch = e as CountDownLatch
                val transport = queue.transport
                val priority = Priority.HIGHEST
                // Only TransportImpl exposes the transport context needed to force an upload; any
                // other transport type is logged and skipped instead of uploaded.
                if (transport is TransportImpl) {
                    val transportContext = transport.transportContext.withPriority(priority)
                    // The context is copied with HIGHEST priority before the upload, and the call
                    // passes 1 as its second argument.
                    TransportRuntime.getInstance().uploader.upload(transportContext, 1)
                } else {
                    val tag = Logging.getTag("ForcedSender")
                    // The warning is written only when the tag is loggable at WARN, so the message
                    // is not built when that level is switched off.
                    if (Log.isLoggable(tag, Log.WARN)) {
                        Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                    }
                }
                // The latch is counted down on both paths, so a thread waiting on it is released
                // whether or not the upload was attempted.
                latch.countDown()
            }

            else -> {
                // Every c other than 0 to 28 ends up here, so a wrong code does not fail loudly;
                // it is treated as the app-start trace case and then fails on the casts.
                val trace = d as AppStartTrace
                val builder = e as i_2.b_2
                // The built message is cast to i_2 and passed to trace.d.c together with the
                // FOREGROUND_BACKGROUND process state.
                trace.d.c(
                    builder.build() as i_2,
                    ApplicationProcessState.FOREGROUND_BACKGROUND
                )
            }
        }
    }
}
