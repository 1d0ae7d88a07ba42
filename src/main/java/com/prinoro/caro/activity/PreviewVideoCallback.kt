/*
 * Callback that takes a string and acts by mode: mode 0 sets the first-run flag and, if the video
 * was playing, clears the pause and mute flags and posts a task to the UI thread, while any other
 * mode posts an update runnable to the UI thread.
 */
package com.prinoro.caro.activity

import app.util.AppConstants

class PreviewVideoCallback(private val activity: PreviewVideoActivity, private val mode: Int): (String) -> Unit {

    override fun invoke(s: String) {
        when (mode) {
            0 -> {
                AppConstants.isFirstRun = true
                if (activity.wasPlaying) {
                    // Both flags are set before the runnable is posted, so they already hold their
                    // new values when it runs on the UI thread.
                    activity.isPaused = false
                    activity.isMuted = false
                    activity.runOnUiThread(PreviewVideoTaskRunnable(activity, 0))
                }
            }

            else -> {
                activity.runOnUiThread(PreviewVideoUpdateRunnable(activity, 1))
            }
        }
    }
}
