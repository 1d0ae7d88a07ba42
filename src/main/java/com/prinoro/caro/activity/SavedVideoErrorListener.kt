/*
 * On any playback error, it stops the video view, hands off to handleError and returns true, which
 * marks the error as handled.
 */
package com.prinoro.caro.activity

import android.media.MediaPlayer

class SavedVideoErrorListener(val activity: SavedActivity) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        val activity = activity
        activity.binding.videoView.stopPlayback()
        activity.handleError()
        return true
    }
}
