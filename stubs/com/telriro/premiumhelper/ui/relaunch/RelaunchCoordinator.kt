// Stand-in for the premium-helper SDK's premium-offer launcher: the SDK's offer screen can't be had, so it shows nothing.
package com.telriro.premiumhelper.ui.relaunch

import android.app.Activity

class RelaunchCoordinator {
    companion object h {
        @JvmStatic fun a(activity: Activity?, source: String, theme: Int) {}
    }

    object a_2 {
        @JvmStatic fun a(activity: Activity?, source: String, theme: Int) = h.a(activity, source, theme)
    }
}
