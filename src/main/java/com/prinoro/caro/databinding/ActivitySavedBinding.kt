/*
 * Holds the views of the saved-result layout, found from the RelativeLayout root main when built,
 * as Java fields. A missing id makes the constructor fail.
 */
package com.prinoro.caro.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.prinoro.caro.R

/** Views of activity_saved. */
class ActivitySavedBinding(@JvmField val main: RelativeLayout) {
    /**
     * findViewById searches the whole tree under main, so nested views such as toolbar and
     * contentView are found too.
     */
    @JvmField val mainLayout: LinearLayout = main.findViewById(R.id.mainLayout)
    @JvmField val toolbar: Toolbar = main.findViewById(R.id.toolbar)
    @JvmField val rootLayout: ConstraintLayout = main.findViewById(R.id.rootLayout)
    @JvmField val contentView: FrameLayout = main.findViewById(R.id.contentView)
    @JvmField val videoView: VideoView = main.findViewById(R.id.videoView)
    @JvmField val imagesView: ViewPager = main.findViewById(R.id.imagesView)
    @JvmField val saveButton: View = main.findViewById(R.id.saveButton)
    @JvmField val shareButton: View = main.findViewById(R.id.shareButton)
    @JvmField val editButton: View = main.findViewById(R.id.editButton)
    @JvmField val helpButton: View = main.findViewById(R.id.helpButton)
    @JvmField val cdimg: ImageView = main.findViewById(R.id.cdimg)

    companion object {
        // Inflates without a parent, so callers must attach the root themselves; a root other than
        // a RelativeLayout fails the cast.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivitySavedBinding(inflater.inflate(R.layout.activity_saved, null) as RelativeLayout)
    }
}
