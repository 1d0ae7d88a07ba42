/*
 * Runs one of a fixed set of UI steps on a WorkSpaceActivity, picked by the integer case id given
 * at construction, so a caller can post or delay a specific step on a view's message queue. Each
 * case reaches views through the activity's binding and drives them with ViewAnimations, adapter
 * notifications, scrolling or visibility changes. Case 13 posts two further runnables, one of
 * which is a case-12 instance of this class. Any id outside 0 to 16 falls back to the same adapter
 * refresh as cases 2 and 7.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import com.prinoro.caro.R
import app.util.ShowOnAnimationStart
import app.util.ViewAnimations

/**
 * The case id is fixed for the instance's lifetime, and the activity stays referenced until the
 * runnable has run or is removed from the queue it was posted to.
 */
class ClearLayerRunnable(private val caseId: Int, private val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                val current = activity.currentActivity()
                ViewAnimations.slideInLayout(current, activity.binding.fontTabLayout, activity.binding.flipImage)
            }
            1 -> {
                // Animates the texture list until item 2 is on screen, instead of jumping there.
                activity.binding.textureRecyclerView.smoothScrollToPosition(2)
            }
            2 -> {
                // Rebinds only item 4 of the bottom panel adapter, so the rest of the panel is not
                // redrawn.
                activity.bottomPanelAdapter.notifyItemChanged(4)
            }
            3 -> {
                val intent = Intent(activity.currentActivity(), StickersActivity::class.java)
                // Request code 103 is what lets the stickers screen's result be told apart from
                // the activity's other requests when it comes back.
                activity.startActivityForResult(intent, 103)
            }
            4 -> {
                activity.resetPanels()
            }
            5 -> {
                val current = activity.currentActivity()
                // Shrinks the emoji panel, fades out the gradient list and then always hides the
                // tools; case 16 hides them only when a text sticker exists.
                ViewAnimations.shrinkView(current, activity.binding.emojiPanelLayout)
                val next = activity.currentActivity()
                ViewAnimations.fadeOutView(next, activity.binding.gradientRecyclerView)
                activity.setToolsVisible(false)
            }
            6 -> {
                val current = activity.currentActivity()
                val panel = activity.binding.emojiPanelLayout
                // Only a panel that is not on screen is re-enabled and animated in, so running
                // this again while the panel shows does not restart the slide.
                if (panel.visibility == View.GONE || panel.visibility == View.INVISIBLE) {
                    panel.isEnabled = true
                    panel.isClickable = true
                    panel.isFocusable = true
                    val animation = AnimationUtils.loadAnimation(current, R.anim.slide_right)
                    // Visibility is not changed here; the panel is handed to the listener that
                    // receives this animation's events.
                    animation.setAnimationListener(ShowOnAnimationStart(panel))
                    panel.startAnimation(animation)
                }
            }
            7 -> {
                activity.bottomPanelAdapter.notifyItemChanged(4)
            }
            8 -> {
                // Cases 8 through 11 differ only in which binding view they set to VISIBLE: the
                // corner tabs, layer panel, gradient list and spacing tabs, in that order.
                activity.currentActivity()
                val view = activity.binding.cornerTabLayout
                try {
                    view.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {
                activity.currentActivity()
                val view = activity.binding.layerPanelLayout
                try {
                    view.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            10 -> {
                activity.currentActivity()
                val view = activity.binding.gradientRecyclerView
                try {
                    view.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            11 -> {
                activity.currentActivity()
                val view = activity.binding.spacingTabLayout
                try {
                    view.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            12 -> {
                // When no font adapter exists yet, the ?. makes this case do nothing.
                activity.fontAdapter?.notifyDataSetChanged()
            }
            13 -> {
                // Opens the mask panel with the frame list shown and the border list hidden, and
                // returns the texture list to its first item.
                activity.binding.textureRecyclerView.smoothScrollToPosition(0)
                activity.binding.frameRecyclerView.visibility = View.VISIBLE
                activity.binding.borderRecyclerView.visibility = View.GONE
                activity.binding.maskPanelLayout.visibility = View.VISIBLE
                val refreshFonts = ClearLayerRunnable(12, activity)
                // Refreshes the font list 10 ms later through case 12 of this class, queued on the
                // mask panel after this pass finishes.
                activity.binding.maskPanelLayout.postDelayed(refreshFonts, 10)

                // Position of the current sticker's font in the font list, or -1
                var idx = -1
                // idx stays -1 if there is no adapter, no text sticker, or an empty font name;
                // otherwise it takes whatever selectFontByName returns for that name.
                if (activity.fontAdapter != null) {
                    val sticker = activity.textSticker
                    if (sticker != null && sticker.fontName.isNotEmpty()) {
                        idx = activity.fontAdapter!!.selectFontByName(activity.textSticker!!.fontName)
                    }
                }
                // The index and the value 2 go to FontScrollRunnable, which is posted on the frame
                // list so it runs after this runnable has returned.
                val scrollToFont = FontScrollRunnable(activity, idx, 2)
                activity.binding.frameRecyclerView.post(scrollToFont)
            }
            14 -> {
                val current = activity.currentActivity()
                // Cases 14 and 15 run the same steps: slide out the filter, effect and gradient
                // lists, the texture tabs and the align and effect panels, and slide in the blur
                // tabs together with flipImage.
                ViewAnimations.slideOutView(current, activity.binding.filterRecyclerView)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.effectRecyclerView)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.gradientRecyclerView)
                ViewAnimations.slideInLayout(activity.currentActivity(), activity.binding.blurTabLayout, activity.binding.flipImage)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.textureTabLayout)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.alignPanelLayout)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.effectPanelLayout)
            }
            15 -> {
                val current = activity.currentActivity()
                ViewAnimations.slideOutView(current, activity.binding.filterRecyclerView)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.effectRecyclerView)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.gradientRecyclerView)
                ViewAnimations.slideInLayout(activity.currentActivity(), activity.binding.blurTabLayout, activity.binding.flipImage)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.textureTabLayout)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.alignPanelLayout)
                ViewAnimations.slideOutView(activity.currentActivity(), activity.binding.effectPanelLayout)
            }
            16 -> {
                val current = activity.currentActivity()
                ViewAnimations.shrinkView(current, activity.binding.emojiPanelLayout)
                ViewAnimations.fadeOutView(activity.currentActivity(), activity.binding.gradientRecyclerView)
                // Unlike case 5, the tools are hidden only when a text sticker is present.
                if (activity.textSticker != null) {
                    activity.setToolsVisible(false)
                }
            }
            else -> {
                // Any other id, negatives included, refreshes bottom panel item 4 in the same way
                // as cases 2 and 7.
                activity.bottomPanelAdapter.notifyItemChanged(4)
            }
        }
    }
}
