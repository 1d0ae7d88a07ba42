/*
 * Click handler for the template list screen, with action picking the button. 0 runs the main
 * action behind a tap throttle. 1 goes back. Any other value dismisses the snackbar, disables the
 * button, broadcasts an internet check, and posts ActionRunnable with the view two seconds later.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import app.callbacks.ActionRunnable
import app.util.AppConstants
import app.util.AppUtils

class TemplateListClickListener2(val activity: TemplateListActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val clickType = this.action
        val templateListActivity = this.activity
        when (clickType) {
            0 -> {
                // Ignore repeated taps within 350 ms
                val currentTime = SystemClock.elapsedRealtime()
                // AppUtils.lastClickTime is a shared field, so for example a tap 200 ms after the
                // last recorded one is ignored.
                if (currentTime - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    templateListActivity.onActionClick()
                }
            }
            1 -> {
                templateListActivity.onBackClick()
            }
            else -> {
                templateListActivity.snackbar!!.dismiss()
                // The view stays disabled until later code re-enables it; this listener never
                // does.
                view!!.isEnabled = false
                templateListActivity.sendBroadcast(Intent().apply { action = AppConstants.actionCheckInternet })
                // Handler() binds to the current thread's looper, so the runnable runs on that
                // thread after 2000 ms.
                Handler().postDelayed(ActionRunnable(view, 6), 2000)
            }
        }
    }
}
