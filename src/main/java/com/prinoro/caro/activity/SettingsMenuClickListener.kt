/*
 * Dispatches settings clicks by action. Action 0 passes the current activity and
 * f_2.a_2.a().i.f(Configuration.y) to PremiumHelperUtils.n. Action 1 delegates to
 * onSettingsItemClick. Other actions pass the support fragment manager to f_2.a_2.a().o.f.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.View
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.util.PremiumHelperUtils
import app.util.AppUtils

class SettingsMenuClickListener(val activity: SettingsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> PremiumHelperUtils.n(
                activity.getCurrentActivity(),
                f_2.a_2.a().i.f(Configuration.y)
            )
            1 -> activity.onSettingsItemClick()
            else -> {
                // AppUtils.lastClickTime is shared with other listeners, so a click within 350 ms
                // of any recorded click is dropped. For example, last 1000 and now 1200 is
                // ignored.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    val supportFragmentManager = activity.supportFragmentManager
                    f_2.a_2.a().o.f(supportFragmentManager, -1, null, null)
                }
            }
        }
    }
}
