/*
 * Dispatches settings row clicks by action. Action 0 passes the current activity and
 * f_2.a_2.a().i.f(Configuration.z) to PremiumHelperUtils.n. Action 1 calls f_2.a_2.a().k with the
 * current activity. Other actions call ContactSupport.d with the support email and chooser title
 * strings.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.View
import com.prinoro.caro.R
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.util.ContactSupport
import com.telriro.premiumhelper.util.PremiumHelperUtils
import app.util.AppUtils

class SettingsRowClickListener(val activity: SettingsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> PremiumHelperUtils.n(
                activity.getCurrentActivity(),
                f_2.a_2.a().i.f(Configuration.z)
            )
            1 -> f_2.a_2.a().k(activity.getCurrentActivity())
            else -> {
                // The 350 ms gate uses the same shared AppUtils.lastClickTime as other listeners,
                // so rapid taps across screens count against each other.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    ContactSupport.d(activity.getCurrentActivity(), activity.getCurrentActivity().getString(R.string.support_email), activity.getCurrentActivity().getString(R.string.support_email_chooser_title))
                }
            }
        }
    }
}
