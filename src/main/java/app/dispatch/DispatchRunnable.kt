/*
 * Runs one of eighteen unrelated actions on a single target object, with the integer index
 * choosing which branch of the switch runs. Each branch casts the target to the one type it
 * expects, so pairing an index with the wrong target throws ClassCastException at run time. The
 * branches share no state apart from the target. They cover starting work and arming a time-limit
 * timer for it, migrating stored app locales, simple UI steps such as finishing, clearing focus,
 * showing sheets or fading in messages, reading messaging proxy settings, recording start-up trace
 * metrics, and setting up a performance transport before replaying its queued events.
 */
package app.dispatch

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.activity.OnBackPressedDispatcher
import app.locale.AppCompatLocales as AppCompatDelegate
import androidx.appcompat.app.y_2
import androidx.appcompat.app.z_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.work.j_2

import com.applovin.exoplayer2.ui.d_2
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.config.ConfigurationConstants.LogSourceName
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.TraceMetric
import com.prinoro.caro.R
import com.prinoro.caro.activity.BottomSheetClickListener
import com.prinoro.caro.activity.ColorPaletteActivity
import com.prinoro.caro.activity.ColorPaletteDisplayActivity
import com.prinoro.caro.activity.FontsActivity
import com.prinoro.caro.activity.SavedActivity
import com.prinoro.caro.activity.SettingsActivity
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.fragment.StickersFragment
import com.prinoro.caro.views.CustomEditText
import com.vungle.ads.internal.b_2
import com.vungle.ads.internal.load.BaseAdLoader
import com.telriro.premiumhelper.ui.settings.delete_account.PhDeleteAccountActivity

import app.appstate.AppStateTracker
import app.callbacks.ActionRunnable
import app.config.PerfConfig
import app.layout.SheetInfoBinding
import app.locale.BuildCheck
import app.locale.LocaleListHolder
import app.locale.LocaleListWrapper
import app.messaging.ProxyNotificationTask
import app.transport.EventRateLimiter
import app.transport.LogTransport
import app.transport.TransportController
import androidx.core.view.ViewCompat
import app.work.WorkTimeoutTimer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/** Runs one of several actions on [`this$0`], picked by [`do`]. */
class DispatchRunnable(val `this$0`: Any, val `do`: Int) : Runnable {
  override fun run() {
    when (`do`) {

      0 -> {
        val workSpecId = this.`this$0` as WorkConstraintsHandler
        // The currentState check-and-set makes this branch act only once per handler; a second run
        // finds state 1 and only takes the "already started" path.
        if (workSpecId.currentState == 0) {
          workSpecId.currentState = 1
          j_2.e().a(WorkConstraintsHandler.TAG, "onAllConstraintsMet for " + workSpecId.workId)
          // Only when the processor accepts the work is a timeout armed; a refusal goes to cleanUp
          // instead, so no timer is left pending for work that never started.
          if (workSpecId.dispatcher.processor.startWork(workSpecId.token, null)) {
            val workTimer = workSpecId.dispatcher.workTimer
            val workSpec = workSpecId.workId
            synchronized(workTimer.lock) {
              j_2.e().a(WorkTimeoutTimer.TAG, "Starting timer for $workSpec")
              workTimer.stopTimer(workSpec)
              // Under the timer's lock, any earlier timer for this id is stopped before the new
              // one is stored, so at most one time-limit runnable is pending per work id. It is
              // posted with a delay of 600000 ms, which is ten minutes.
              val timeLimitExceededRunnable = WorkTimeoutTimer.TimeLimitRunnable(workTimer, workSpec)
              workTimer.timerMap.put(workSpec, timeLimitExceededRunnable)
              workTimer.listenerMap.put(workSpec, workSpecId)
              (workTimer.scheduler.handler as Handler).postDelayed(timeLimitExceededRunnable, 600000L)
            }
          } else {
            workSpecId.cleanUp()
          }
        } else {
          j_2.e().a(WorkConstraintsHandler.TAG, "Already started work for " + workSpecId.workId)
        }
        return
      }

      1 -> {
        val `this` = this.`this$0` as PhDeleteAccountActivity
        `this`.finish()
        return
      }

      2 -> {
        val `this` = this.`this$0` as OnBackPressedDispatcher
        `this`.onBackPressed()
        return
      }

      3 -> {
        val context1 = this.`this$0` as Context
        // The whole migration runs only on API 33 or later. The flag set at the end is set on
        // every API level.
        if (Build.VERSION.SDK_INT >= 33) {
          val componentName = ComponentName(
            context1,
            "androidx.appcompat.app.AppLocalesMetadataHolderService"
          )
          // The enabled state of the holder service component records that migration already
          // happened; once it has been switched on, later runs skip straight to setting the flag.
          if (context1.packageManager.getComponentEnabledSetting(componentName) != 1) { // PackageManager.COMPONENT_ENABLED_STATE_ENABLED==1
            // On T and later, the current locales are read from the locale service of the first
            // live delegate whose context is non-null. If there is none, the empty holder is used.
            // Before T, the cached value e_4 is used, or the empty holder when that is null.
            val requestedLocales = if (BuildCheck.isAtLeastT()) {
              var service: Any? = null
              for (weakRef in AppCompatDelegate.i_4) {
                val delegate = weakRef.get()
                if (delegate != null) {
                  val hostContext = delegate.g()
                  if (hostContext != null) {
                    service = hostContext.getSystemService("locale")
                    break
                  }
                }
              }
              if (service != null) {
                val systemLocales = AppCompatDelegate.b_2.a(service)
                LocaleListHolder(LocaleListWrapper(systemLocales))
              } else {
                LocaleListHolder.EMPTY
              }
            } else {
              AppCompatDelegate.e_4 ?: LocaleListHolder.EMPTY
            }

            // Stored tags are pushed to the system only when no application locales are set yet,
            // so a locale the system already has is never overwritten.
            if (requestedLocales.wrapper.localeList.isEmpty()) {
              // No application locales set yet: apply the stored locale tags.
              val localeTags = z_2.b(context1)
              val service = context1.getSystemService("locale")
              if (service != null) {
                AppCompatDelegate.b_2.b(service, AppCompatDelegate.a_2.a(localeTags))
              }
            }
            // The third argument 1 is PackageManager.DONT_KILL_APP, so enabling the component does
            // not restart the app.
            context1.packageManager.setComponentEnabledSetting(
              componentName,
              1,
              1
            )
          }
        }
        // Set even when nothing was migrated, and on API levels below 33 as well.
        AppCompatDelegate.h = true
        return
      }

      4 -> {
        val `this` = this.`this$0` as d_2
        d_2.b(`this`)
        return
      }

      5 -> {
        val `this` = this.`this$0` as CustomEditText
        `this`.clearFocus()
        return
      }

      6 -> {
        val `this` = this.`this$0` as ColorPaletteActivity
        try {
          // Posting to the recycler queues the runnable on the UI thread, where it runs after work
          // already queued for that view, such as a pending layout pass.
          `this`.binding.recycler.post(ActionRunnable(`this`, 4))
        } catch (e: Exception) {
          e.printStackTrace()
        }
        return
      }

      // Returns the screen to its top state: the FAB is hidden, the list jumps to item 0, and the
      // app bar loses its elevation and expands with animation.
      7 -> {
        val `this` = this.`this$0` as ColorPaletteDisplayActivity
        (`this`.binding.fab as FloatingActionButton).hide()
        `this`.binding.recyclerView.scrollToPosition(0)
        ViewCompat.setElevation(`this`.binding.appBar as AppBarLayout, 0.0f)
        (`this`.binding.appBar as AppBarLayout).setExpanded(true, true)
        return
      }

      8 -> {
        val `this` = this.`this$0` as FontsActivity
        try {
          // Any failure while inflating or showing the sheet is printed and swallowed, so the
          // caller never sees it.
          val binding = SheetInfoBinding.inflate(LayoutInflater.from(`this`.getActivity()))
          (binding.title as AppCompatTextView).text =
            App.getInstance().appContext!!.getString(R.string.add_fonts)
          (binding.description as AppCompatTextView).text = App.getInstance().appContext!!.getString(
            R.string.import_fonts_from_photos_gallery_file_manager_or_google_drive
          )

          val bottomSheetDialog =
            BottomSheetDialog(`this`.getActivity(), R.style.AppBottomSheetDialogTheme)
          bottomSheetDialog.setContentView(binding.rootLayout as LinearLayout)
          bottomSheetDialog.setCancelable(false)
          bottomSheetDialog.setCanceledOnTouchOutside(true)
          // With dragging turned off, the sheet cannot be swiped away; the close button wired just
          // after show() is handed the dialog so it can act on it.
          bottomSheetDialog.behavior.isDraggable = false

          bottomSheetDialog.show()

          (binding.closeButton as AppCompatImageView).setOnClickListener(BottomSheetClickListener(bottomSheetDialog, 0))


        } catch (e: Exception) {
          e.printStackTrace()
        }

        return
      }

      9 -> {
        val `this` = this.`this$0` as SavedActivity
        try {
          // Exceptions from loading are printed and swallowed, so a failed load leaves the screen
          // as it was.
          `this`.loadSavedFiles()
        } catch (e: Exception) {
          e.printStackTrace()
        }
        return
      }

      10 -> {
        val `this` = this.`this$0` as SettingsActivity
        try {
          val animFadeIn =
            AnimationUtils.loadAnimation(`this`.getActivity(), R.anim.fade_in)
          `this`.binding.messageLayout.startAnimation(animFadeIn)
          `this`.binding.messageLayout.visibility = View.VISIBLE
          // The no-argument Handler binds to the calling thread's Looper, so this must run on a
          // thread that has one, normally the main thread; the message is hidden 2000 ms after it
          // fades in.
          Handler().postDelayed(`this`.hideMessageRunnable, 2000L)
        } catch (e: Exception) {
          e.printStackTrace()
        }

        return
      }

      11 -> {
        val `this` = this.`this$0` as TemplateListActivity
        try {
          val animFadeIn =
            AnimationUtils.loadAnimation(`this`.getActivity(), R.anim.fade_in)
          `this`.binding.messageLayout.startAnimation(animFadeIn)
          `this`.binding.messageLayout.visibility = View.VISIBLE
          // Same fade-in and 2000 ms auto-hide as the settings branch, applied to this list
          // screen's message layout.
          Handler().postDelayed(`this`.hideMessageRunnable, 2000L)
        } catch (e: Exception) {
          e.printStackTrace()
        }

        return
      }

      12 -> {
        val `this` = this.`this$0` as StickersFragment
        // The !! throws NullPointerException if the adapter has not been set yet.
        `this`.adapter!!.notifyDataSetChanged()
      }

      13 -> {
        val `this` = this.`this$0` as b_2
        b_2.a.d(`this`)
        return
      }

      14 -> {
        val `this` = this.`this$0` as BaseAdLoader
        BaseAdLoader.a(`this`)
        return
      }

      15 -> {
        val `this` = this.`this$0` as FirebaseMessaging
        val context = `this`.d
        val applicationContext = context.applicationContext ?: context
        val prefs = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)

        // The proxy setup is skipped entirely once the shared-preferences flag is true.
        if (!prefs.getBoolean("proxy_notification_initialized", false)) {
          // Delegation defaults to true. Only an explicit boolean under the manifest meta-data key
          // overrides it, and a missing package keeps the default.
          var shouldDelegate = true
          try {
            val appContext = context.applicationContext
            val packageManager = appContext.packageManager
            if (packageManager != null) {
              val info = packageManager.getApplicationInfo(
                appContext.packageName, PackageManager.GET_META_DATA
              )
              if (info?.metaData?.containsKey("firebase_messaging_notification_delegation_enabled") == true) {
                shouldDelegate =
                  info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
              }
            }
          } catch (ignored: PackageManager.NameNotFoundException) {
          }

          // Below Android Q, an already-completed task stands in. From Q on, ProxyNotificationTask
          // runs synchronously on this thread and completes the source.
          if (!PlatformVersion.isAtLeastQ()) {
            Tasks.forResult<Void?>(null)
          } else {
            val taskCompletionSource = TaskCompletionSource<Void>()
            ProxyNotificationTask(context, shouldDelegate, taskCompletionSource).run()
            taskCompletionSource.task
          }
        }
      }

      16 -> {
        val `this` = this.`this$0` as AppStartTrace
        val builder = `this`.f
        // A null r means no draw has been recorded yet. Setting r first makes every later run skip
        // this block, so the metrics are added at most once.
        if (`this`.r == null) {
          `this`.r = Timer()
          val onDrawCounterEvent = TraceMetric.A()
          onDrawCounterEvent.r("_experiment_onDrawFoQ")
          onDrawCounterEvent.p(`this`.i().c)
          onDrawCounterEvent.q(
            `this`.i().d(`this`.r)
          )
          builder.k(onDrawCounterEvent.build())

          // The second metric is added only when i is non-null. Both metrics take their start from
          // i().c and their length from i().d(...).
          if (`this`.i != null) {
            val classVersionCounter = TraceMetric.A()
            classVersionCounter.r("_experiment_procStart_to_classLoad")
            classVersionCounter.p(`this`.i().c)
            classVersionCounter.q(`this`.i().d(`this`.h()))
            builder.k(classVersionCounter.build())
          }

          builder.o(if (`this`.w) "true" else "false")
          builder.n(`this`.u, "onDrawCount")
          builder.j(`this`.s.c())
          `this`.k(builder)
        }
      }


      else -> {
        val `this` = this.`this$0` as TransportController
        val firebaseApp = `this`.firebaseApp
        firebaseApp.checkNotDeleted()
        `this`.appContext = firebaseApp.context
        `this`.packageName = `this`.appContext.packageName
        `this`.configResolver = PerfConfig.getInstance()
        // The rate limiter is built from the values 100 and 1 with TimeUnit.MINUTES.
        `this`.rateLimiter = EventRateLimiter(
          `this`.appContext,
          com.google.firebase.perf.util.g_2(
            100L,
            1L,
            TimeUnit.MINUTES
          )
        )
        `this`.appStateMonitor = AppStateTracker.getInstance()
        val transportFactoryProvider = `this`.transportFactoryProvider
        val configResolver = `this`.configResolver
        // LogSourceName is created lazily under its class lock, so concurrent callers share one
        // instance.
        val logSourceName = synchronized(LogSourceName::class.java) {
          if (LogSourceName.c == null) {
            LogSourceName.c = LogSourceName()
          }
          LogSourceName.c
        }

        // Prefer the log source named by remote config, else the cached one, else the default.
        val remoteConfigValueOrDefault =
          configResolver.remoteConfigManager.getRemoteConfigValueOrDefault("fpr_log_source", -1L)
        // The remote value defaults to -1. The remote source is used only when that value is a key
        // in the known-names map, and it is then written to the device cache for later launches.
        val logSourceNames = LogSourceName.d
        val knownLogSource =
          if (logSourceNames.containsKey(remoteConfigValueOrDefault)) logSourceNames[remoteConfigValueOrDefault] else null
        val logSource: String
        if (knownLogSource != null) {
          configResolver.deviceCache.setValue("com.google.firebase.perf.LogSourceName", knownLogSource)
          logSource = knownLogSource
        } else {
          // Without a known remote value, the cached lookup decides the source, and FIREPERF is
          // the fallback.
          val cachedLogSource = configResolver.getCachedString(logSourceName)
          logSource = if (cachedLogSource.b()) cachedLogSource.a() else "FIREPERF"
        }
        `this`.transport = LogTransport(transportFactoryProvider, logSource)

        val pendingEvents = `this`.pendingEvents
        val appStateMonitor = `this`.appStateMonitor
        // The monitor is given only a weak reference to the shared instance, so subscribing does
        // not keep that controller alive.
        val reference = WeakReference(TransportController.instance)
        synchronized(appStateMonitor.subscribers) {
          appStateMonitor.subscribers.add(reference)
        }

        val applicationInfoBuilder = com.google.firebase.perf.v1.c_2.s()
        `this`.applicationInfo = applicationInfoBuilder
        val currentApp = `this`.firebaseApp
        currentApp.checkNotDeleted()
        applicationInfoBuilder.m(currentApp.options.applicationId)

        // Package name and version of the app.
        val androidAppInfo = com.google.firebase.perf.v1.a_2.n()
        androidAppInfo.h(`this`.packageName)
        androidAppInfo.i()
        val appContext = `this`.appContext
        // versionName stays empty when the package is not found or has no version name.
        var versionName = ""
        try {
          val packageVersionName =
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
          if (packageVersionName != null) {
            versionName = packageVersionName
          }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        androidAppInfo.j(versionName)
        applicationInfoBuilder.j(androidAppInfo)

        // The initialized flag is set before the queue is drained.
        `this`.initialized.set(true)
        while (!pendingEvents.isEmpty()) {
          val event = pendingEvents.poll()
          // The null check covers poll() returning nothing when another thread has emptied the
          // queue between isEmpty() and poll(). Each event is handed to the executor wrapped with
          // index 18, in queue order.
          if (event != null) {
            `this`.executor.execute(
              y_2(
                18,
                `this`,
                event
              )
            )
          }
        }
      }

    }
  }
}
