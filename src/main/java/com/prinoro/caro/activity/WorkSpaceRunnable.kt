/*
 * Runnable that performs one deferred UI step on the workspace screen, chosen by action. Callers
 * post it to a view or handler so that the step runs later on the UI thread. Steps include
 * scrolling the texture list, refreshing bottom-panel item 3, and sliding the emoji panel in or
 * out. Others install the font list, hide the editing panels, or animate the border frame down.
 * Several values share identical code: 1 and 12, and 2 and 9.
 */
package com.prinoro.caro.activity

import app.ui.FontAdapter
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import com.prinoro.caro.R
import com.prinoro.caro.views.snappysmoothscroller.SnapType
import com.prinoro.caro.views.snappysmoothscroller.SnappyLinearLayoutManager
import app.util.AppUtils
import app.util.ShowOnAnimationStart
import app.util.ViewAnimations

class WorkSpaceRunnable(val action: Int, val activity: WorkSpaceActivity) : Runnable {

    override fun run() {
        val workSpaceActivity = this.activity
        // Values 0 to 12 have their own branches; any other value falls to the border-frame
        // animation at the end.
        when (this.action) {
            0 -> {
                workSpaceActivity.binding.textureRecyclerView.smoothScrollToPosition(3)
            }

            1 -> {
                workSpaceActivity.bottomPanelAdapter.notifyItemChanged(3)
            }

            2 -> {
                // Slides the emoji panel out and the gradient list in, then marks the panel
                // closed; action 9 does the same.
                ViewAnimations.animateOut(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.emojiPanelLayout)
                ViewAnimations.animateIn(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.gradientRecyclerView)
                workSpaceActivity.setPanelOpen(false)
            }

            3 -> {
                workSpaceActivity.updateWorkspace()
            }

            4 -> {
                // Builds a centre-snapping layout manager with equal start and end padding and a
                // 500 ms overshoot snap, and installs it on borderRecyclerView.
                val newLayoutManager = SnappyLinearLayoutManager(workSpaceActivity.getActivityContext())
                newLayoutManager.setSnapType(SnapType.CENTER)
                // The padding is a quarter of getScreenWidth passed through dpToPx, so for example
                // a width of 360 gives dpToPx(90).
                newLayoutManager.setSnapPaddingStart(AppUtils.UiUtils.dpToPx(AppUtils.UiUtils.getScreenWidth(workSpaceActivity.getActivityContext()) / 4.0f).toInt())
                newLayoutManager.setSnapPaddingEnd(AppUtils.UiUtils.dpToPx(AppUtils.UiUtils.getScreenWidth(workSpaceActivity.getActivityContext()) / 4.0f).toInt())
                newLayoutManager.setSnapDuration(500)
                val scrollerBuilder = newLayoutManager.scrollerBuilder
                scrollerBuilder!!.interpolator = OvershootInterpolator()
                workSpaceActivity.binding.borderRecyclerView.layoutManager = newLayoutManager
                workSpaceActivity.binding.borderRecyclerView.setHasFixedSize(true)
                // A new FontAdapter replaces any earlier one on both the activity and the list, so
                // the listener must be set on this new instance.
                val newAdapter = FontAdapter(workSpaceActivity.getActivityContext(), workSpaceActivity.fontList)
                workSpaceActivity.fontAdapter = newAdapter
                workSpaceActivity.binding.borderRecyclerView.adapter = newAdapter
                val adapter = workSpaceActivity.fontAdapter
                adapter!!.listener = WorkSpaceActivity.FontSelectListener(workSpaceActivity)
            }

            5 -> {
                workSpaceActivity.binding.textureRecyclerView.scrollToPosition(1)
            }

            6 -> {
                workSpaceActivity.getActivityContext()
                val relativeLayout = workSpaceActivity.binding.strokeTabLayout
                try {
                    relativeLayout.visibility = View.VISIBLE
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }

            7 -> {
                val mContext = workSpaceActivity.getActivityContext()
                val mLayout = workSpaceActivity.binding.emojiPanelLayout
                // The entry animation starts only when the panel is hidden, so a visible panel is
                // not animated again.
                if (mLayout.visibility == View.GONE || mLayout.visibility == View.INVISIBLE) {
                    mLayout.isEnabled = true
                    mLayout.isClickable = true
                    mLayout.isFocusable = true
                    val mAnim = AnimationUtils.loadAnimation(mContext, R.anim.enter_from_bottom)
                    mAnim.setAnimationListener(ShowOnAnimationStart(mLayout))
                    mLayout.startAnimation(mAnim)
                }
            }
            8 -> {
                if (workSpaceActivity.selectedTextView != null) {
                    // The font position is scrolled to by a PanelScrollRunnable posted to
                    // frameRecyclerView, so it runs after work already queued on that view.
                    val selectedFontPosition = workSpaceActivity.fontListAdapter!!.selectFontByName(workSpaceActivity.selectedTextView!!.fontName)
                    workSpaceActivity.binding.frameRecyclerView.post(
                        PanelScrollRunnable(
                            workSpaceActivity,
                            selectedFontPosition,
                            2
                        )
                    )
                }
            }
            9 -> {
                ViewAnimations.animateOut(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.emojiPanelLayout)
                ViewAnimations.animateIn(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.gradientRecyclerView)
                workSpaceActivity.setPanelOpen(false)
            }

            10 -> {
                // Hide every editing panel
                ViewAnimations.animateHide(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.filterRecyclerView)
                ViewAnimations.animateHide(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.effectRecyclerView)
                ViewAnimations.animateHide(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.gradientRecyclerView)
                // The blur tab layout is hidden together with flipImage in one call.
                ViewAnimations.animateHideWith(
                    workSpaceActivity.getActivityContext(), workSpaceActivity.binding.blurTabLayout,
                    workSpaceActivity.binding.flipImage
                )
                ViewAnimations.animateHide(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.textureTabLayout)
                ViewAnimations.animateHide(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.alignPanelLayout)
                ViewAnimations.animateHide(workSpaceActivity.getActivityContext(), workSpaceActivity.binding.effectPanelLayout)
            }

            11 -> {
                // Before doing the same panel entry as action 7, syncs the font and colour
                // controls, but only when a text view is selected.
                if (workSpaceActivity.selectedTextView != null) {
                    workSpaceActivity.updateFontSelection()
                    workSpaceActivity.updateColorSelection()
                }
                val mContext2 = workSpaceActivity.getActivityContext()
                val mLayout2 = workSpaceActivity.binding.emojiPanelLayout
                if (mLayout2.visibility == View.GONE || mLayout2.visibility == View.INVISIBLE) {
                    mLayout2.isEnabled = true
                    mLayout2.isClickable = true
                    mLayout2.isFocusable = true
                    val mAnim2 = AnimationUtils.loadAnimation(mContext2, R.anim.enter_from_bottom)
                    mAnim2.setAnimationListener(ShowOnAnimationStart(mLayout2))
                    mLayout2.startAnimation(mAnim2)
                }
            }
            12 -> {
                workSpaceActivity.bottomPanelAdapter.notifyItemChanged(3)
            }

            else -> {
                // Plays the long translate-down animation on borderFrame;
                // PanelAnimationEndListener receives its end events.
                val panelTranslateAnimation = AnimationUtils.loadAnimation(workSpaceActivity.getActivityContext(), R.anim.translate_down_long)
                panelTranslateAnimation.setAnimationListener(WorkSpaceActivity.PanelAnimation.PanelAnimationEndListener(workSpaceActivity))
                workSpaceActivity.binding.borderFrame.startAnimation(panelTranslateAnimation)
            }
        }
    }
}
