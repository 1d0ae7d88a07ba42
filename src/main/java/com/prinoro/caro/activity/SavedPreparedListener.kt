/*
 * Once the player is prepared, it loops playback, sets the video view's background to color 0
 * (transparent) and starts the video.
 */
package com.prinoro.caro.activity

import android.media.MediaPlayer

class SavedPreparedListener(val activity: SavedActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        val player = mediaPlayer!!
        player.setLooping(true)
        activity.binding.videoView.setBackgroundColor(0)
        activity.binding.videoView.start()
    }
}
