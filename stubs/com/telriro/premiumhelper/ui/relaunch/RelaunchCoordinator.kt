// Stand-in for the premium-helper SDK's premium-offer launcher: the SDK's own offer screen can't be had, so a user who has
// not paid gets the app's premium screen (CaroProActivity), told where the offer came from.
package com.telriro.premiumhelper.ui.relaunch

import android.app.Activity
import android.content.Intent
import com.telriro.premiumhelper.c_2

class RelaunchCoordinator {
    companion object h {
        @JvmStatic fun a(activity: Activity?, source: String, theme: Int) {
            if (activity == null || c_2.c()) return
            activity.startActivity(Intent().setClassName(activity, "com.prinoro.caro.activity.CaroProActivity")
                .putExtra("FROMWHERETOPURCHASE", source))
        }
    }

    object a_2 {
        @JvmStatic fun a(activity: Activity?, source: String, theme: Int) = h.a(activity, source, theme)
    }
}
