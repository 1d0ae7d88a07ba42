/*
 * setVideos shows the frame at start, then steps to the next frame every frameMillis and wraps to
 * the first after the last. pause, reset and detaching from the window each remove the pending
 * step.
 */
package com.prinoro.caro.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Plays the post's pages one after another, as the exported video will show them. */
class VideoPlayerView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var frames: List<Bitmap> = emptyList()
    private var index = 0
    /**
     * Read on each step, so a change takes effect from the next frame.
     */
    var frameMillis = 1000L
    private val next = object : Runnable {
        override fun run() {
            if (frames.isEmpty()) return
            // Wraps around: with 3 frames the index goes 0, 1, 2, 0.
            index = (index + 1) % frames.size
            setImageBitmap(frames[index])
            postDelayed(this, frameMillis)
        }
    }

    fun reset() {
        removeCallbacks(next)
        frames = emptyList()
        setImageDrawable(null)
    }

    fun setVideos(videos: List<Bitmap>, start: Int) {
        // The pending step is removed first, so two loops never run at once.
        removeCallbacks(next)
        // The list is copied, so later changes to the caller's list do not affect playback.
        frames = ArrayList(videos)
        if (frames.isEmpty()) return
        // start is clamped: 7 with 3 frames starts at index 2.
        index = start.coerceIn(0, frames.size - 1)
        setImageBitmap(frames[index])
        postDelayed(next, frameMillis)
    }

    /**
     * pause keeps the frames and the index; calling setVideos again restarts the loop.
     */
    fun pause() = removeCallbacks(next)

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
