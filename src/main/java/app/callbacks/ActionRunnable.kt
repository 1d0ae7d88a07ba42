/*
 * A single Runnable carries out one of many small deferred tasks, picked by an integer action
 * code, on the target object it was built with. The tasks include hiding views, scrolling lists
 * back to the top and re-expanding app bars, starting a codec, re-enabling a view, emptying a view
 * hierarchy and delegating a work item after a constraint check. run() casts target to whatever
 * type the chosen branch expects, so each code must be paired with a matching target or the cast
 * throws ClassCastException. Any code other than 0 to 20 falls through to the palette view holder
 * branch.
 */
package app.callbacks

import android.media.MediaCodec
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.work.ConstraintWork.States as AbstractFuture
import androidx.work.impl.v_2
import app.work.ConstraintWork as ConstraintTrackingWorker

import com.prinoro.caro.gallerymodule.MediaFragment
import app.ui.PaletteAdapter2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.prinoro.caro.R
import com.prinoro.caro.activity.ColorPaletteActivity
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.fragment.DraftsFragment
import com.prinoro.caro.fragment.FavoritesFragment
import com.prinoro.caro.fragment.UserTabFragment
import com.prinoro.caro.views.CustomEditText
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.b_2
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.presenter.MRAIDPresenter
import com.yandex.div.core.view2.DivVisibilityActionTracker

import g2.w_2

import androidx.core.view.ViewCompat
import androidx.core.view.children

import s7.c_2
import s7.d_2

/**
 * Both fields are JvmField, so Java callers read them directly. The instance keeps no state of its
 * own between runs.
 */
class ActionRunnable(@JvmField val target: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> (target as com.google.firebase.installations.a_2).b()
            1 -> {
                (target as Toolbar).collapseActionView()
            }
            2 -> {
                // GONE rather than INVISIBLE, so the progress bar also stops taking layout space.
                val v: ContentLoadingProgressBar = target as ContentLoadingProgressBar
                v.visibility = View.GONE
            }
            3 -> (target as MediaCodec).start()
            4 -> {
                // Scroll-to-top sequence: hide the FAB, jump the list to item 0, drop the app
                // bar's elevation to 0 so it sits flat, then expand it with animation.
                val activity = target as ColorPaletteActivity
                activity.binding.fab.hide()
                activity.binding.recycler.scrollToPosition(0)
                ViewCompat.setElevation(activity.binding.appBar, 0.0f)
                activity.binding.appBar.setExpanded(true, true)
            }
            5 -> {
                val activity = target as TemplateListActivity
                // refreshList runs only while isClosing is false; otherwise the runnable does
                // nothing.
                if (!activity.isClosing) {
                    activity.refreshList()
                }
            }
            6 -> {
                val v: View = target as View
                v.setEnabled(true)
            }
            7 -> {
                // binding!! throws NullPointerException if the binding is null when this runs. The
                // list gets both a pixel scrollTo(0, 0) and an adapter scrollToPosition(0) before
                // onScrolledToTop is called.
                val fragment = target as DraftsFragment
                (fragment.binding!!.a as FloatingActionButton).visibility = View.GONE
                (fragment.binding!!.c as RecyclerView).scrollTo(0, 0)
                (fragment.binding!!.c as RecyclerView).scrollToPosition(0)
                fragment.onScrolledToTop()
                val parentFragment = fragment.parentFragment
                // The parent's app bar is flattened and expanded only when this fragment sits
                // inside a UserTabFragment; otherwise only the fragment's own views change.
                if (parentFragment is UserTabFragment) {
                    val tabFragment = parentFragment
                    ViewCompat.setElevation(tabFragment.binding!!.a as AppBarLayout, 0.0f)
                    (tabFragment.binding!!.a as AppBarLayout).setExpanded(true, true)
                }
            }
            8 -> {
                // Same as action 7, but without the pixel scroll and without the onScrolledToTop
                // callback.
                val fragment = target as FavoritesFragment
                (fragment.binding!!.a as FloatingActionButton).visibility = View.GONE
                (fragment.binding!!.c as RecyclerView).scrollToPosition(0)
                val parentFragment = fragment.parentFragment
                if (parentFragment is UserTabFragment) {
                    val tabFragment = parentFragment
                    ViewCompat.setElevation(tabFragment.binding!!.a as AppBarLayout, 0.0f)
                    (tabFragment.binding!!.a as AppBarLayout).setExpanded(true, true)
                }
            }
            9 -> AnalyticsClient.b(target as VungleThreadPoolExecutor)
            10 -> NativeAd.b.d(target as NativeAd)
            11 -> b_2.a.b(target as b_2)
            12 -> MRAIDPresenter.d(target as MRAIDPresenter)
            13 -> {
                val divView = target as com.yandex.div.core.view2.g_2
                // Each child is passed to releaseViewVisitor while still attached, and only then
                // are all views removed at once.
                val viewIterator = divView.children.iterator()
                while (viewIterator.hasNext()) {
                    val child: View = viewIterator.next() as View
                    aa.a_2.S(divView.releaseViewVisitor, child)
                }
                divView.removeAllViews()
            }
            14 -> {
                val tracker = target as DivVisibilityActionTracker
                tracker.k = false
            }
            15 -> {
                val v = target as com.yandex.div.internal.widget.tabs.j_2
                v.requestLayout()
            }
            16 -> {
                val worker = target as ConstraintTrackingWorker
                // Returns before any delegate is created when the future's state is already the
                // b_2 variant.
                if (worker.f.c is AbstractFuture.b_2) return

                // A null or empty class name ends the work with the same result used by the other
                // early exits below.
                val className = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val logger = androidx.work.j_2.e()

                if (className == null || className.isEmpty()) {
                    logger.c(j2.a_2.a, "No worker to delegate to.")
                    worker.f.h(androidx.work.i_2.a_2.a_3())
                    return
                }

                // The delegate is built through workerFactory from the class name. A null result
                // takes the same early exit.
                worker.g = worker.workerFactory.a(worker.applicationContext, className, worker.c)
                if (worker.g == null) {
                    logger.a(j2.a_2.a, "No worker to delegate to.")
                    worker.f.h(androidx.work.i_2.a_2.a_3())
                    return
                }

                val v = v_2.b(worker.applicationContext)
                val w: w_2 = v.c.u()
                val workSpecId = worker.id.toString()
                // The work spec is looked up by this worker's own id. If none is stored, the same
                // early-exit result is set.
                val workSpec = w.i(workSpecId)

                if (workSpec == null) {
                    worker.f.h(androidx.work.i_2.a_2.a_3())
                    return
                }

                // The tracker is loaded with this spec, then asked whether constraints hold for
                // the id. If not, the result logged as a retry is set instead of the early-exit
                // one.
                val workerConstraintsTracker = c2.d_2(v.k_3, worker)
                workerConstraintsTracker.h(aa.k_2.z(workSpec))
                val id = worker.id.toString()

                if (!workerConstraintsTracker.f(id)) {
                    logger.a(j2.a_2.a, "Constraints not met for delegate " + className + ". Requesting retry.")
                    worker.f.h(androidx.work.i_2.a_2.b_2())
                    return
                }

                logger.a(j2.a_2.a, "Constraints met for delegate " + className)

                try {
                    val workerToDelegate = worker.g
                    // The delegate's future gets a listener run on backgroundExecutor. That
                    // listener, not this method, handles the delegate's outcome.
                    val startWorkFuture = workerToDelegate!!.startWork()
                    startWorkFuture.addListener(b6.h_2(11, worker, startWorkFuture), worker.backgroundExecutor)
                } catch (e: Throwable) {
                    logger.b(j2.a_2.a, CallbackHelpers.concatThree("Delegated worker ", className, " threw exception in startWork."), e)
                    // The choice between retry and the early-exit result is made while holding
                    // worker.d, reading worker.e, when startWork throws.
                    synchronized(worker.d) {
                        if (worker.e) {
                            logger.a(j2.a_2.a, "Constraints were unmet, Retrying.")
                            worker.f.h(androidx.work.i_2.a_2.b_2())
                        } else {
                            worker.f.h(androidx.work.i_2.a_2.a_3())
                        }
                    }
                }
            }
            17 -> {
                val appStartTrace: AppStartTrace = target as AppStartTrace
                val builder = appStartTrace.f
                // Only the first run records anything. It stores a new Timer in p, fills the
                // builder from the start timer and the time between that start and p, then passes
                // the builder to k. Later runs find p set and do nothing.
                if (appStartTrace.p == null) {
                    appStartTrace.p = Timer()
                    builder.p(appStartTrace.i().c)
                    val startTimer = appStartTrace.i()
                    val timer = appStartTrace.p
                    builder.q(startTimer.d(timer))
                    appStartTrace.k(builder)
                }
            }
            18 -> oa.a_2.a(target as oa.a_2)
            19 -> {
                val fragment = target as MediaFragment
                (fragment.binding!!.e as AppCompatTextView).setText(App.getInstance().appContext!!.getString(R.string.dont_close2))
                // Marks the first message step and schedules messageRunnable 7000 ms (7 s) later
                // on the fragment's handler.
                fragment.messageStep = 1
                fragment.handler.postDelayed(fragment.messageRunnable, 7000L)
            }
            20 -> {
                val owner = target as d_2
                val controls: c_2 = owner.n
                // The same flag from owner.s is applied to both d and e of the controls.
                val enabled = owner.s
                controls.d.a(enabled)
                controls.e.a(enabled)
            }
            else -> {
                // Default branch for every other code. Making the edit text focusable before
                // clearing focus leaves it able to take focus again later.
                val holder = target as PaletteAdapter2.PaletteViewHolder
                (holder.binding.g as CustomEditText).setFocusable(true)
                (holder.binding.g as CustomEditText).clearFocus()
            }
        }
    }
}
