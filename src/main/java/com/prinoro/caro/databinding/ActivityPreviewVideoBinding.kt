/*
 * Looks up each view of the preview video layout once, at construction, and exposes them as Java
 * fields. Because the properties have declared types, a missing id fails right away with an
 * exception.
 */
package com.prinoro.caro.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R
import com.prinoro.caro.views.TimelineView
import com.prinoro.caro.views.VideoPlayerView

/** Views of activity_preview_video. */
class ActivityPreviewVideoBinding(@JvmField val root: LinearLayout) {
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    @JvmField val playerView: VideoPlayerView = root.findViewById(R.id.playerView)
    @JvmField val pagesView: RecyclerView = root.findViewById(R.id.pagesView)
    @JvmField val durationOptions: LinearLayout = root.findViewById(R.id.durationOptions)
    @JvmField val timeline: TimelineView = root.findViewById(R.id.timeline)
    @JvmField val frameRateOptions: LinearLayout = root.findViewById(R.id.frameRateOptions)
    /**
     * timeline, timelineView and previewView are three separate TimelineViews, each found by its
     * own id.
     */
    @JvmField val timelineView: TimelineView = root.findViewById(R.id.timelineView)
    @JvmField val qualityOptions: LinearLayout = root.findViewById(R.id.qualityOptions)
    @JvmField val previewView: TimelineView = root.findViewById(R.id.previewView)
    @JvmField val exportButton: View = root.findViewById(R.id.exportButton)

    companion object {
        // Inflates with no parent, so the root's own layout params from XML are not applied. A
        // root other than a LinearLayout makes the cast throw.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPreviewVideoBinding(inflater.inflate(R.layout.activity_preview_video, null) as LinearLayout)
    }
}
