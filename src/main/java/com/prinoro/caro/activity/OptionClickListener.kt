/*
 * Handles taps on the workspace's option controls. The action number given at construction picks
 * one fixed behaviour: opening the flip panel for the selected sticker, launching the logo picker,
 * posting a delayed workspace task, adding a column to the current frame, nudging the sticker up,
 * or switching editing to the background. Several branches share static debounce timestamps with
 * StickerActionClickListener, so a tap on one listener can swallow a quick tap on the other.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import app.util.AppConstants
import app.util.AppUtils
import app.util.TemplateState
import com.prinoro.caro.R
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.sticker.DrawableSticker

class OptionClickListener(
    val action: Int,
    val activity: WorkSpaceActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Taps within 350 ms of the last one are ignored, and AppConstants.lastUpdateTime
                // is also the gate for StickerActionClickListener action 0.
                if (SystemClock.elapsedRealtime() - AppConstants.lastUpdateTime < 350L) return
                AppConstants.lastUpdateTime = SystemClock.elapsedRealtime()
                // With no sticker selected, the timestamp is already updated, so the tap counts
                // for debouncing but does nothing.
                if (activity.binding.textStickerView.currentSticker == null) return
                activity.showPanel(1)
                // The rotate button shows as selected exactly when the sticker's flipVertical flag
                // is 1.
                activity.binding.rotateImage.isSelected = (activity.binding.textStickerView.currentSticker as DrawableSticker).flipVertical == 1
            }
            1 -> {
                try {
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The chosen logo comes back through the activity's result handling under
                    // logosRequestCode, and any launch failure is only printed.
                    activity.startActivityForResult(Intent(activity.activityContext(), LogosActivity::class.java), activity.logosRequestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                // Together with the next check, this lets the branch run only while gridFrame is
                // GONE.
                if (activity.binding.gridFrame.visibility == View.VISIBLE) return
                if (activity.binding.gridFrame.visibility == View.INVISIBLE) return
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                Handler().postDelayed(
                    WorkSpaceTask(3, activity), 120L)
            }
            3 -> {
                // Frames are capped at 10 columns, and a tap at the cap does nothing.
                if (WorkSpaceActivity.currentFrame!!.cols < 10.0) {
                    activity.binding.textStickerView.isFrameAdding = true
                    // The new column takes the average width of the existing ones: with position
                    // 600 and 3 columns, dimension is 200, so the panel grows 200 wider and
                    // position becomes 800.
                    val dimension: Double = TemplateState.position/WorkSpaceActivity.currentFrame!!.cols
                    WorkSpaceActivity.currentFrame!!.cols += 1.0
                    activity.columnCount = WorkSpaceActivity.currentFrame!!.cols

                    val marginParams = activity.binding.bottomPanelLayout.layoutParams
                    marginParams.width = activity.binding.bottomPanelLayout.width+dimension.toInt()
                    activity.binding.bottomPanelLayout.layoutParams = marginParams

                    val childParams = activity.binding.cardView.layoutParams
                    childParams.width = marginParams.width
                    childParams.height = activity.binding.cardView.height
                    activity.binding.cardView.layoutParams = childParams

                    TemplateState.position += dimension.toInt()
                    WorkSpaceActivity.frameWidthPx = (activity.columnCount * AppConstants.baseWidth).toInt()

                    // The follow-up update runs 300 ms later, after the new layout params have
                    // been applied.
                    Handler().postDelayed(WorkspaceUpdater(4, activity), 300L)
                    // Reaching the cap swaps in the disabled add icon, and after any add the
                    // remove icon is shown.
                    if (activity.columnCount == 10.0) activity.binding.checkImage.setImageResource(
                        R.drawable.ic_add_frame_disabled)
                    activity.binding.infoImage.setImageResource(R.drawable.ic_remove_frame)
                }
            }
            4 -> {
                if (activity.binding.textStickerView.currentSticker != null) {
                    (activity.binding.textStickerView.currentSticker as DrawableSticker)
                        .matrix.postTranslate(0f, -5f)
                    activity.binding.textStickerView.invalidate()
                }
            }
            else -> {
                activity.apply {
                    binding.horizontalScrollView.setEnableScrolling(true)
                    binding.horizontalScrollView.isMaskScrolling = false

                    // This only acts when the background is not already selected, so repeated taps
                    // do nothing.
                    if (selectedElement != ElementType.BACKGROUND) {
                        selectedElement = ElementType.BACKGROUND
                        selectedTextView = null
                        selectedFrame = null

                        resetStickerSelection(-1)
                        updateOptionPanel(2)
                        selectedElement = ElementType.BACKGROUND
                        refreshPanel()
                        updateToolbar()

                        binding.also {
                            // The text layer gets the background image's layout params so both
                            // cover the same area.
                            it.textRelativeLayout.layoutParams = it.backgroundImage.layoutParams
                            it.textRelativeLayout.visibility = View.VISIBLE
                        }
                        bottomPanelAdapter.selectItem(0)

                        // If the color sub-panel is open, showSubPanel(1) is called and
                        // BackgroundDelayedTask(2) follows 120 ms later.
                        if (isSubPanelVisible(SubPanelType.COLOR)) {
                            WorkSpaceActivity.showSubPanel(1,activity)
                            binding.emojiPanelLayout.postDelayed(
                                BackgroundDelayedTask(2,activity),
                                120L
                            )
                        }
                    }
                }
            }
        }
    }
}
