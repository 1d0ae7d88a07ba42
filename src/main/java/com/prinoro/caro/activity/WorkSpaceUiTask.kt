/*
 * Runs one workspace UI step on WorkSpaceActivity, chosen by action: scrolling lists, showing
 * panels, refreshing adapters, inserting a default text item, or, for any unmatched action, wiring
 * the click, touch, focus and editor listeners. It keeps no state of its own; every branch reads
 * or writes the activity's binding and fields. The fallback branch also resets
 * TemplateState.selectedIndex and sets activity.initialized.
 */
package com.prinoro.caro.activity

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import app.util.AppConstants
import app.util.AppUtils
import app.util.ShowOnAnimationStart
import app.util.TemplateState
import app.util.ViewAnimations
import com.prinoro.caro.R
import com.dravorio.maker.instagram.post.model.ContentItem

class WorkSpaceUiTask(
    val action: Int,
    val activity: WorkSpaceActivity
) : Runnable {
    override fun run() {
        when (action) {
            0 -> activity.binding.textureRecyclerView.smoothScrollToPosition(0)

            // Shows the emoji panel, hides the gradient list, then updates the toolbar with false.
            1 -> {
                val appActivity: AppCompatActivity = activity.currentActivity()
                ViewAnimations.showWithAnimation(appActivity, activity.binding.emojiPanelLayout)
                val appActivity2: AppCompatActivity = activity.currentActivity()
                ViewAnimations.hideWithAnimation(appActivity2, activity.binding.gradientRecyclerView)
                activity.updateToolbar(false)
            }

            2 -> activity.refreshWorkspace()

            3 -> {
                activity.binding.toolsRecyclerView.smoothScrollToPosition(0)
                // BackgroundDelayedTask with action 7 is posted 400 ms later only while the
                // delete-image tooltip preference is false; the no-argument Handler uses the
                // current thread's Looper.
                if (!activity.preferences().getBoolean(AppConstants.keyTooltipDeleteImage)) {
                    Handler().postDelayed(
                        BackgroundDelayedTask(7, activity),
                        400
                    )
                }
            }

            4 -> {
                // Gson builds a new ContentItem from itemJson on each run, which becomes the
                // selected item.
                val item: ContentItem =
                    AppUtils.UiUtils.createGson().fromJson(activity.itemJson, ContentItem::class.java)
                activity.selectedContentItem = item
                // The height grows by 0.14 before centring, so the y calculation below uses the
                // enlarged height.
                item.h += 0.14
                // For any non-zero position this reduces to 0.5 - w/2, e.g. w = 0.4 gives x = 0.3,
                // centring the item horizontally in unit coordinates.
                item.x = TemplateState.position.toDouble() / 2.0 / TemplateState.position.toDouble() -
                    item.w / 2.0
                // The same centring in y with the enlarged height, e.g. h = 0.2 becomes 0.34 and
                // gives y = 0.33.
                item.y = TemplateState.loaded.toDouble() / 2.0 / TemplateState.loaded.toDouble() -
                    item.h / 2.0
                // The text, rotation, colour, alignment "C" and line and letter spacing are reset
                // to fixed defaults whatever the JSON held.
                item.txt = activity.getString(R.string.hint_text)
                item.agl = 0.0
                item.clr = "#000000"
                item.aln = "C"
                item.lh = 0.0
                item.ls = 0.0

                activity.addTextItem(item, true)
            }

            // Actions 5 and 12 both only refresh the bottom panel adapter.
            5 -> activity.bottomPanelAdapter.notifyDataSetChanged()

            6 -> {
                activity.currentActivity()
                val view: View = activity.binding.gradientRecyclerView
                // Makes the gradient list visible; an exception is logged and otherwise ignored.
                try {
                    view.visibility = View.VISIBLE
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // Actions 7 and 8 jump without animation, to position 1 and position 0.
            7 -> activity.binding.textureRecyclerView.scrollToPosition(1)

            8 -> activity.binding.textureRecyclerView.scrollToPosition(0)

            // Actions 9 and 10 share the same slide-in, which runs only when the emoji panel is
            // gone or invisible; they differ only in the call that follows.
            9 -> {
                val activity2: AppCompatActivity = activity.currentActivity()
                val view3: View = activity.binding.emojiPanelLayout
                if (view3.visibility == View.GONE || view3.visibility == View.INVISIBLE) {
                    // Interaction is turned back on before the animation starts; the panel's
                    // visibility is not set here but handed to ShowOnAnimationStart.
                    view3.isEnabled = true
                    view3.isClickable = true
                    view3.isFocusable = true
                    val animation: Animation = AnimationUtils.loadAnimation(activity2, R.anim.slide_out_up)
                    animation.setAnimationListener(
                        ShowOnAnimationStart(
                            view3
                        )
                    )
                    view3.startAnimation(animation)
                }
                // Action 9 refreshes the emoji panel, and action 10 updates the toolbar instead.
                activity.updateEmojiPanel()
            }

            10 -> {
                val activity3: AppCompatActivity = activity.currentActivity()
                val view5: View = activity.binding.emojiPanelLayout
                if (view5.visibility == View.GONE || view5.visibility == View.INVISIBLE) {
                    view5.isEnabled = true
                    view5.isClickable = true
                    view5.isFocusable = true
                    val animation: Animation = AnimationUtils.loadAnimation(activity3, R.anim.slide_out_up)
                    animation.setAnimationListener(
                        ShowOnAnimationStart(
                            view5
                        )
                    )
                    view5.startAnimation(animation)
                }
                activity.updateToolbar(false)
            }

            11 -> {
                // With a null fontAdapter nothing is notified and position stays 0.
                if (activity.fontAdapter != null) {
                    activity.fontAdapter!!.notifyDataSetChanged()
                }
                var position = 0
                if (activity.fontAdapter != null) {
                    // textSticker is dereferenced with !!, so it must be set whenever fontAdapter
                    // exists.
                    position = activity.fontAdapter!!.getFontPosition(activity.textSticker!!.fontName)
                }
                // Shows the border list on its own, hiding the frame list and the mask panel.
                activity.binding.borderRecyclerView.visibility = View.VISIBLE
                activity.binding.frameRecyclerView.visibility = View.GONE
                activity.binding.maskPanelLayout.visibility = View.GONE
                // A result of -1 from getFontPosition falls back to position 0.
                activity.binding.borderRecyclerView
                    .smoothScrollToPosition(if (position != -1) position else 0)
            }

            12 -> activity.bottomPanelAdapter.notifyDataSetChanged()

            else -> {
                // Any action not matched above, including negatives and values above 12, wires the
                // listeners; several classes appear more than once with different numbers, e.g.
                // OptionClickListener with 1, 2 and 3.
                try {
                    activity.binding.textTabLayout.setOnClickListener(WorkspaceClickListener(0, activity))
                    activity.binding.outlinePanelLayout.setOnClickListener(StickerActionClickListener(2, activity))
                    activity.binding.fillPanelLayout.setOnClickListener(OptionClickListener(2, activity))
                    activity.binding.gradientTabLayout.setOnClickListener(WorkSpaceToolbarClickListener(2, activity))
                    activity.binding.horizontalScrollView.setOnTouchListener(WorkSpaceTouchListener(activity))
                    activity.binding.previewImage.setOnClickListener(StickerActionClickListener(3, activity))
                    activity.binding.actionRelativeLayout.setOnClickListener(OptionClickListener(3, activity))
                    activity.binding.brushRelativeLayout.setOnClickListener(WorkSpaceToolbarClickListener(3, activity))
                    activity.binding.flipImage.setOnClickListener(WorkSpaceClickListener(1, activity))
                    activity.binding.labelText.setOnClickListener(WorkspaceClickListener(3, activity))
                    activity.binding.editText.setOnFocusChangeListener(WorkSpaceFocusListener(activity))
                    activity.binding.editText.setKeyImeChangeListener(KeyboardHideListener(activity))
                    activity.binding.editText.setOnEditorActionListener(ColorInputActionListener(activity, 0 as Int))
                    activity.binding.redoImage.setOnClickListener(WorkSpaceToolbarClickListener(0, activity))
                    activity.binding.saveImage.setOnClickListener(WorkspaceClickListener(1, activity))
                    activity.binding.widthPanelLayout.setOnClickListener(StickerActionClickListener(1, activity))
                    activity.binding.colorTabLayout.setOnClickListener(OptionClickListener(1, activity))
                    activity.binding.lockImage.setOnClickListener(WorkSpaceToolbarClickListener(1, activity))
                    activity.binding.undoImage.setOnClickListener(WorkSpaceClickListener(0, activity))
                    activity.binding.closeImage.setOnClickListener(WorkspaceClickListener(2, activity))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // These run even when wiring failed: the selection resets to -1 and initialized is
                // set to true.
                TemplateState.selectedIndex = -1
                activity.initialized = true
            }
        }
    }
}
