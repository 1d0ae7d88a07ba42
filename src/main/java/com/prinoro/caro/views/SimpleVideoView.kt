package com.prinoro.caro.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/** A looping tutorial video that reports ready, error and completion to one listener. */
class SimpleVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {
    interface VideoListener {
        fun onVideoReady()
        fun onVideoError(exception: Exception?)
        fun onVideoCompletion()
    }

    private var listener: VideoListener? = null

    fun setErrorTracker(listener: VideoListener) {
        this.listener = listener
        setOnPreparedListener { listener.onVideoReady(); start() }
        setOnCompletionListener { listener.onVideoCompletion() }
        setOnErrorListener { _, what, extra -> listener.onVideoError(Exception("video error $what/$extra")); true }
    }

    fun setVideoUri(uri: Uri) = setVideoURI(uri)

    fun release() {
        stopPlayback()
        listener = null
    }
}
