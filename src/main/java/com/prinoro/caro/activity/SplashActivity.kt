/*
 * Shows the splash layout, then after 1500 ms opens MainActivity and finishes. The delayed
 * runnable, the back-press dialog and onDestroy all use one main-thread handler, so a pending
 * navigation can be cancelled. The dialog's buttons are listener objects built around the activity
 * with modes 1 and 2, and once _canExit is true, a later back press falls through to the default
 * behaviour.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.prinoro.caro.R

/** Launcher: shows the logo, then opens the home screen; back asks whether to exit or go on. */
class SplashActivity : AppCompatActivity() {
    /**
     * While false, back shows the exit dialog; once true, back behaves as usual.
     */
    var _canExit = false
    private var navigated = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can cancel the same object that postDelayed
     * queued.
     */
    private val next = Runnable { navigateNext() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(next, 1500)
    }

    fun navigateNext() {
        // navigated makes a second call do nothing, so MainActivity is started at most once even
        // if this runs again.
        if (navigated || isFinishing) return
        navigated = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (_canExit) return super.onBackPressed()
        // Cancels the timer so the home screen does not open behind the dialog; the user's choice
        // decides what comes next.
        handler.removeCallbacks(next)
        AlertDialog.Builder(this)
            .setMessage(R.string.splash_exit_message)
            .setPositiveButton(R.string.splash_exit, DialogClickListener(this, 1))
            .setNegativeButton(R.string.splash_continue, DialogClickListener2(this, 2))
            .setCancelable(false)
            .show()
    }

    override fun onDestroy() {
        // Removing the callback stops a queued navigation from running after the activity is gone.
        handler.removeCallbacks(next)
        super.onDestroy()
    }
}
