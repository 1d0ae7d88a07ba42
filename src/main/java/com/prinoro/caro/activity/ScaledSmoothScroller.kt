/*
 * A smooth scroller whose milliseconds per pixel are the activity's pixelDistance divided by
 * screen density, so a larger pixelDistance scrolls more slowly.
 */
package com.prinoro.caro.activity

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class ScaledSmoothScroller (
    val activity: PreviewVideoActivity
        ) :   LinearSmoothScroller(activity) {

        public override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return activity.pixelDistance / displayMetrics.densityDpi.toFloat()
        }
    }
