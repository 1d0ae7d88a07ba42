/*
 * setErrorTracker wires the three VideoView callbacks to one VideoListener. setVideoUri and
 * release forward to setVideoURI and stopPlayback.
 */
package com.prinoro.caro.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/** VideoView that reports ready, error and completion to one listener. */
class SimpleVideoView(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {
    interface VideoListener {
        fun onVideoReady()
        fun onVideoError(exception: Exception?)
        fun onVideoCompletion()
    }

    fun setErrorTracker(listener: VideoListener) {
        // Playback starts by itself once the video is prepared, right after the listener is told.
        setOnPreparedListener { listener.onVideoReady(); start() }
        // Returning true marks the error handled, so VideoView shows no error dialog and does not
        // call the completion listener.
        setOnErrorListener { _, what, extra -> listener.onVideoError(Exception("video error $what/$extra")); true }
        setOnCompletionListener { listener.onVideoCompletion() }
    }

    fun setVideoUri(uri: Uri) = setVideoURI(uri)

    fun release() = stopPlayback()
}
