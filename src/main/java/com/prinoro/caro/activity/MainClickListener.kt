/*
 * Dispatches a tap by mode: 0 opens settings, 1 runs the main action, and any other mode dismisses
 * the snackbar and broadcasts an internet-check request. Mode 1 shares AppUtils.lastClickTime with
 * TemplateItemClickListener, so a tap accepted by either listener blocks the other for 350 ms.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import com.telriro.premiumhelper.c_2
import app.util.AppConstants
import app.util.AppUtils

class MainClickListener(val activity: MainActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Settings opens either way; c_2.c() only decides whether c_2.a_2.a runs first.
                if (!c_2.c()) {
                    c_2.a_2.a(activity)
                }
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
            }

            1 -> {
                try {
                    // Ignore taps that come within 350 ms of the previous one.
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                        // The time is stored before onActionClick, so an action that throws still
                        // starts the 350 ms window.
                        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                        activity.onActionClick()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                activity.snackbar!!.dismiss()
                // The dismissing bar is let go, so an offline answer to the check shows a new one.
                activity.snackbar = null
                view!!.setEnabled(false)
                val intent = Intent()
                intent.setAction(AppConstants.actionCheckInternet)
                activity.sendBroadcast(intent)
                Handler().postDelayed(DelayedViewEnabler(view, 1), 2000)
            }
        }
    }
}
