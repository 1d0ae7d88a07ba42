// Stand-in for the premium-helper SDK's splash screen: its posted step m does nothing.
package com.telriro.premiumhelper.ui.splash

import android.app.Activity

class PHSplashActivity : Activity() {
    fun m() {}
}
