/*
 * Handles two settings clicks chosen by type. Type 0 opens support contact with the regular and
 * VIP addresses from resources, and any other value passes the activity to c_2.b_2.a behind the
 * shared 350 ms debounce.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.View
import app.util.AppUtils
import com.prinoro.caro.R
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.util.ContactSupport

class SettingsClickListener2(
    val activity: SettingsActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            // Unlike the other case, this one has no debounce, so quick repeated taps each reach
            // ContactSupport.d.
            0 -> ContactSupport.d(
                activity.getActivity(),
                activity.getActivity().getString(R.string.support_email_address),
                activity.getActivity().getString(R.string.support_email_vip_address)
            )
            else -> {
                // Ignore clicks within 350 ms of the previous one
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                c_2.b_2.a(activity.getActivity())
            }
        }
    }
}
