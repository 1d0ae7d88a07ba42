package com.prinoro.caro.activity

import android.view.View

/** Enables the view again (posted after a tap that disabled it). */
class DelayedViewEnabler(val view: View, val kind: Int) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
