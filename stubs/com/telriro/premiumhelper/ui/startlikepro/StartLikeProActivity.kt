// Stand-in for the premium-helper SDK's start-like-pro offer screen: its close action (shrunk k) finishes it.
package com.telriro.premiumhelper.ui.startlikepro

import androidx.appcompat.app.AppCompatActivity

class StartLikeProActivity : AppCompatActivity() {
    fun k() = finish()
}
