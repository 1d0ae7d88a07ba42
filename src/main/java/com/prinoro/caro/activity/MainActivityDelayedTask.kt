/*
 * Performs one MainActivity UI action chosen by type. It can clear the busy flag and stage three
 * follow-up runnables, hide or show the banner, show a no-internet snackbar, or fade out the
 * overlay. The snackbar is built on first use, stored in activity.snackbar, and reused by later
 * runs.
 */
package com.prinoro.caro.activity

import android.os.Handler
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.prinoro.caro.R

class MainActivityDelayedTask(
    val activity: MainActivity,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                activity.isBusy = false
                // The delays of 100, 150 and 200 ms make the three runnables run in that order.
                // Handler() binds to the current thread's looper, so this must run on a looper
                // thread.
                Handler().postDelayed(MainActivityBlankRunnable(activity, 4), 100L)
                Handler().postDelayed(MainActivityAppBarRunnable(activity, 3), 150L)
                Handler().postDelayed(MainActivityRunnable(activity, 5), 200L)
            }
            1 -> {
                val requestCode = MainActivity.REQUEST_CODE
                activity.binding.bannerView.hide()
            }
            2 -> {
                val requestCode = MainActivity.REQUEST_CODE
                activity.binding.bannerView.show()
            }
            3 -> {
                // Built only once. -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays up until it
                // is dismissed or its action is tapped.
                if (activity.snackbar == null) {
                    activity.snackbar = Snackbar.make(
                        activity.binding.mainLayout,
                        activity.getString(R.string.no_internet_connection),
                        -2
                    )
                    // The snackbar's first child is cast to SnackbarContentLayout to reach the
                    // action button, whose text is set to white.
                    val action = (activity.snackbar?.view as ViewGroup?)?.getChildAt(0) as SnackbarContentLayout
                    action.getActionView().setTextColor(ContextCompat.getColor(activity, R.color.white))
                    // Tapping "try again" runs MainClickListener type 2. SnackbarCallback receives
                    // the show and dismiss events.
                    activity.snackbar?.setAction(
                        activity.getString(R.string.frame_try_again),
                        MainClickListener(activity, 2)
                    )
                    activity.snackbar?.addCallback(MainActivity.SnackbarCallback(activity))
                    val params = activity.snackbar?.view?.getLayoutParams()
                    (params as FrameLayout.LayoutParams).gravity = 80
                    activity.snackbar?.view?.setLayoutParams(params)
                }
                activity.snackbar?.let { snackbar ->
                    if (!snackbar.isShown() && !activity.isStopped) {
                        snackbar.show()
                    }
                }
            }
            else -> {
                val requestCode = MainActivity.REQUEST_CODE
                try {
                    // Only a VISIBLE (0) overlay is touched. The anim_out animation starts, then
                    // the overlay is set GONE (8). Any failure is printed and skipped.
                    if (activity.binding.overlayView.getVisibility() == 0) {
                        val animation = AnimationUtils.loadAnimation(activity.activityContext(), R.anim.anim_out)
                        activity.binding.overlayView.startAnimation(animation)
                        activity.binding.overlayView.setVisibility(8)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
