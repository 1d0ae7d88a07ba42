/*
 * Reacts to a SimpleVideoView's playback events. It shows the view at full opacity once the video
 * is ready and prints errors. On completion it sets the same videoUri again so the clip replays,
 * and flips the shared IntRef between 0 and 1.
 */
package com.prinoro.caro.activity

import android.net.Uri
import binding.VideoDialogBinding
import com.prinoro.caro.views.SimpleVideoView
import kotlin.jvm.internal.Ref

class VideoPlayerListener(
    private val videoHolder: VideoDialogBinding?,
    private val toggleState: Ref.IntRef,
    private val videoUri: String
) : SimpleVideoView.VideoListener {

    override fun onVideoReady() {
        (videoHolder!!.videoView as SimpleVideoView).alpha = 1.0f
    }

    override fun onVideoError(exception: Exception?) {
        exception!!.printStackTrace()
    }

    // Restarts the video when it completes, flipping the toggle state
    override fun onVideoCompletion() {
        val player = videoHolder!!.videoView as SimpleVideoView
        if (toggleState.element == 1) {
            toggleState.element = 0
            player.setVideoUri(Uri.parse(videoUri))
        } else {
            toggleState.element = 1
            player.setVideoUri(Uri.parse(videoUri))
        }
    }
}
