/*
 * Defers one action to a later point by wrapping a target object and a `kind` code in a Runnable
 * that is posted to views or handlers. On `run`, the code casts the target to the type that kind
 * expects and performs one step: refreshing adapters, scrolling lists, showing a bottom sheet,
 * setting app bar elevation, calling ad or messaging helpers, or building an app start trace.
 * Target and kind must agree, or the cast fails with ClassCastException when the runnable finally
 * executes, not when it is created. A lambda can also be wrapped, and that path runs the lambda
 * itself.
 */
package app.callbacks

import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.appcompat.widget.c1_2
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Constants.TraceNames
import com.google.firebase.perf.v1.ApplicationProcessState
import com.prinoro.caro.R
import com.prinoro.caro.activity.BottomSheetClickListener
import com.prinoro.caro.activity.ColorPaletteActivity
import com.prinoro.caro.activity.ColorPaletteDisplayActivity
import com.prinoro.caro.activity.LogosActivity
import com.prinoro.caro.activity.SavedActivity
import com.prinoro.caro.activity.StickersActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.fragment.DownloadedStickersFragment
import com.prinoro.caro.fragment.PopularFragment
import com.prinoro.caro.fragment.StickersFragment
import com.prinoro.caro.fragment.SubCategoryFragment
import com.prinoro.caro.gallerymodule.MediaActivity
import com.prinoro.caro.utils.InfiniteAutoScrollRecyclerView
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.presenter.MRAIDPresenter
import com.vungle.ads.internal.util.ActivityManager
import com.vungle.ads.j_2

import crashreport.RefreshListRunnable

import app.layout.SheetBinding
import com.prinoro.caro.gallerymodule.FolderSelection
import app.dispatch.DispatchRunnable

import java.util.ArrayList

class RunnableDispatcher(val target: Any, val kind: Int) : Runnable {
  /**
   * Kind 24 matches no case, so `run` reaches the else branch and invokes the lambda, dropping its
   * result.
   */
  constructor(action: () -> Any?) : this(action, 24)

  override fun run() {
    when (kind) {
      0 -> (target as com.google.firebase.installations.a_2).b()
      1 -> {
        (target as InfiniteAutoScrollRecyclerView).smoothScrollToPosition(Int.MAX_VALUE - 1)
      }
      2 -> (target as c1_2).c(false)
      3 -> com.applovin.exoplayer2.a.a_2.x(target as com.applovin.exoplayer2.a.a_2)
      4 -> (target as com.applovin.exoplayer2.ui.f_2).b()
      5 -> {
        val paletteActivity = target as ColorPaletteActivity
        // The data refresh comes first so the scroll to position 0 works on the updated list; `!!`
        // throws if no adapter has been set.
        paletteActivity.adapter!!.notifyDataSetChanged()
        paletteActivity.binding.recycler.smoothScrollToPosition(0)
      }
      6 -> {
        val displayActivity = target as ColorPaletteDisplayActivity
        try {
          // Posting to the root view defers the follow-up until the view's queue runs it; any
          // exception is printed and swallowed.
          displayActivity.binding.root.post(DispatchRunnable(displayActivity, 7))
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      7 -> {
        val logosActivity = target as LogosActivity
        try {
          // Inflates with the activity context so the sheet gets the activity's theme, while the
          // texts come from the application context.
          val binding = SheetBinding.inflate(LayoutInflater.from(logosActivity.getActivityContext()))
          (binding.title as TextView).setText(App.instance.appContext!!.getString(R.string.logo_added_title))
          (binding.message as TextView).setText(App.instance.appContext!!.getString(R.string.logo_added_message))
          val dialog = BottomSheetDialog(logosActivity.getActivityContext(), R.style.CaroBottomSheetDialog)
          dialog.setContentView(binding.root as LinearLayout)
          dialog.setCancelable(false)
          dialog.setCanceledOnTouchOutside(true)
          // Dragging is off, so the sheet cannot be swiped down; the close icon wired after `show`
          // dismisses it instead.
          dialog.behavior.isDraggable = false
          dialog.show()
          (binding.close as AppCompatImageView).setOnClickListener(BottomSheetClickListener(dialog, 1))
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      8 -> {
        val savedActivity = target as SavedActivity
        // Refreshes only when a refresh has been marked pending; otherwise this run does nothing.
        if (savedActivity.pendingRefresh != null) {
          savedActivity.refreshList()
        }
      }
      9 -> {
        val subCategoryFragment = target as SubCategoryFragment
        // Does nothing while the fragment has no adapter.
        subCategoryFragment.adapter?.notifyDataSetChanged()
      }
      10 -> {
        val fragment = target as DownloadedStickersFragment
        // With stickers present the app bar elevation follows the scroll offset; an empty list
        // resets it to 0 so the bar sits flat.
        if (fragment.downloadedStickers.size > 0) {
          var stickersActivity: StickersActivity? = null
          val hostActivity = fragment.activity
          // Only a StickersActivity host is handled; any other host, or a detached fragment whose
          // activity is null, leaves the elevation unchanged.
          if (hostActivity is StickersActivity) {
            stickersActivity = hostActivity
          }
          if (stickersActivity != null) {
            val frameLayout: AppBarLayout? = stickersActivity.getBinding().appBar as AppBarLayout?
            if (frameLayout != null) {
              // Offsets above 64 pass a fixed 8.0. Otherwise the offset is divided by 8 in integer
              // math first, e.g. 45 gives 5.0 and 7 gives 0.0.
              if ((fragment.binding!!.recyclerView as RecyclerView).computeVerticalScrollOffset() > 64) {
                ViewCompat.setElevation(frameLayout, 8.0f)
              } else {
                val computeVerticalScrollOffset2: Float = ((fragment.binding!!.recyclerView as RecyclerView).computeVerticalScrollOffset() / 8).toFloat()
                ViewCompat.setElevation(frameLayout, computeVerticalScrollOffset2)
              }
            }
          }
        } else {
          var stickersActivity: StickersActivity? = null
          val hostActivity = fragment.activity
          if (hostActivity is StickersActivity) {
            stickersActivity = hostActivity
          }
          if (stickersActivity != null) {
            val frameLayout2: AppBarLayout? = stickersActivity.getBinding().appBar as AppBarLayout?
            if (frameLayout2 != null) {
              ViewCompat.setElevation(frameLayout2, 0.0f)
            }
          }
        }
      }
      11 -> {
        val popularFragment = target as PopularFragment
        popularFragment.resetFilters()
      }
      12 -> {
        val stickersFragment = target as StickersFragment
        // Loads only when nothing is loaded yet and a category is set, so running this again after
        // a load does nothing.
        if (stickersFragment.stickers.size == 0 && stickersFragment.category != null) {
          stickersFragment.loadStickers()
        }
      }
      // Kinds 13 to 18 each pass the target to a static helper on its own class and add no other
      // logic.
      13 -> BaseAd.b(target as BaseAd)
      14 -> com.vungle.ads.`j_2$a`.a(target as j_2)
      15 -> NativeAd.b.a(target as NativeAd)
      16 -> VungleInitializer.d(target as VungleInitializer)
      17 -> MRAIDPresenter.h(target as MRAIDPresenter)
      18 -> ActivityManager.a(target as ActivityManager)
      19 -> {
        val messaging = target as FirebaseMessaging
        if (messaging.g.a()) {
          messaging.e()
        }
      }
      20 -> {
        val wakeHolder = target as RefreshListRunnable.WakeHolder
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + wakeHolder.intent.action + " Releasing WakeLock.")
        // trySetResult completes the task with null so anything waiting on it can proceed; it does
        // not throw if the task was already completed.
        wakeHolder.taskCompletionSource.trySetResult(null)
      }
      21 -> {
        val appStartTrace = target as AppStartTrace
        // Builds a parent trace and three children; each child pairs a start object with a later
        // one (h() with k, k with l, l with m), and the parent spans h() to m, so the children
        // share boundaries.
        val builder = com.google.firebase.perf.v1.i_2.A()
        builder.r(TraceNames.APP_START_TRACE_NAME.toString())
        builder.p(appStartTrace.h().c)
        builder.q(appStartTrace.h().d(appStartTrace.m))
        // Capacity 3 matches the three child traces added below.
        val arrayList = ArrayList<com.google.firebase.perf.v1.i_2>(3)
        val builder2 = com.google.firebase.perf.v1.i_2.A()
        builder2.r(TraceNames.ON_CREATE_TRACE_NAME.toString())
        builder2.p(appStartTrace.h().c)
        builder2.q(appStartTrace.h().d(appStartTrace.k))
        arrayList.add(builder2.build() as com.google.firebase.perf.v1.i_2)
        val builder3 = com.google.firebase.perf.v1.i_2.A()
        builder3.r(TraceNames.ON_START_TRACE_NAME.toString())
        builder3.p(appStartTrace.k.c)
        builder3.q(appStartTrace.k.d(appStartTrace.l))
        arrayList.add(builder3.build() as com.google.firebase.perf.v1.i_2)
        val builder4 = com.google.firebase.perf.v1.i_2.A()
        builder4.r(TraceNames.ON_RESUME_TRACE_NAME.toString())
        builder4.p(appStartTrace.l.c)
        builder4.q(appStartTrace.l.d(appStartTrace.m))
        arrayList.add(builder4.build() as com.google.firebase.perf.v1.i_2)
        builder.i(arrayList)
        builder.j(appStartTrace.s.c())
        // The finished trace is sent with the FOREGROUND_BACKGROUND process state.
        appStartTrace.d.c(builder.build(), ApplicationProcessState.FOREGROUND_BACKGROUND)
      }
      22 -> {
        val mediaActivity = target as MediaActivity
        // 8 is View.GONE, which hides the loading view and frees its layout space.
        mediaActivity.getBinding().loadingView.setVisibility(8)
      }
      23 -> {
        val folderSelection = target as FolderSelection
        folderSelection.binding!!.tabTitle.setText(App.instance.appContext!!.getString(R.string.select_folder))
        // The step is set to 1 before the delayed post, so `pendingRunnable` sees step 1 when it
        // runs 7 seconds later, unless it is removed from the handler first.
        folderSelection.step = 1
        folderSelection.handler.postDelayed(folderSelection.pendingRunnable, 7000L)
      }
      else -> (target as Function0<*>).invoke()
    }
  }
}
