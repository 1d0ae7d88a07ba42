package com.prinoro.caro.views.snappysmoothscroller

import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A horizontal list whose smooth scrolls bring the target item to the snap position. */
class SnappyLinearLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    class ScrollerBuilder {
        var interpolator: Interpolator = DecelerateInterpolator()
    }

    var scrollerBuilder: ScrollerBuilder? = ScrollerBuilder()
    private var snapType = SnapType.CENTER
    private var paddingStart = 0
    private var paddingEnd = 0
    private var duration = 300

    fun setSnapType(type: SnapType) { snapType = type }
    fun setSnapPaddingStart(px: Int) { paddingStart = px }
    fun setSnapPaddingEnd(px: Int) { paddingEnd = px }
    fun setSnapDuration(ms: Int) { duration = ms }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                val start = boxStart + paddingStart
                val end = boxEnd - paddingEnd
                return when (snapType) {
                    SnapType.START -> start - viewStart
                    SnapType.END -> end - viewEnd
                    SnapType.CENTER -> (start + end) / 2 - (viewStart + viewEnd) / 2
                }
            }

            override fun calculateTimeForDeceleration(dx: Int) = duration

            override fun onTargetFound(targetView: android.view.View, state: RecyclerView.State, action: Action) {
                val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                action.update(-dx, 0, duration, scrollerBuilder?.interpolator ?: DecelerateInterpolator())
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
