/*
 * Handles workspace toolbar clicks, picked by action. Action 0 opens FontsActivity for a result
 * with "forUpdate" set, under fontRequestCode. Action 1 delegates to handleToolbarClick. Action 2
 * posts WorkSpaceUiTask 4 after 120 ms. Action 3 removes one frame column. Action 4 disables
 * horizontal scrolling. Other actions shift the current sticker left. Actions 0 and 2 share the
 * 350 ms AppUtils.lastClickTime gate.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.prinoro.caro.R
import com.prinoro.caro.views.sticker.DrawableSticker
import app.util.AppConstants
import app.util.AppUtils
import app.util.FileStorage
import app.util.TemplateState

class WorkSpaceToolbarClickListener(val action: Int, val activity: WorkSpaceActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> try {
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    activity.startActivityForResult(Intent(activity.getCurrentActivity(), FontsActivity::class.java).putExtra("forUpdate", true), activity.fontRequestCode)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            1 -> activity.handleToolbarClick()
            2 -> if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                // The task is posted only when the font lookup for "Libre Baskerville" returns
                // something and the activity is not busy.
                if (FileStorage.findFontFile(activity.getCurrentActivity(), "Libre Baskerville") != "") {
                    if (!activity.isBusy) {
                        Handler().postDelayed(WorkSpaceUiTask(4, activity), 120)
                    }
                }
            }
            3//DecreaseFrame
            -> {
                // This check keeps the frame from dropping below two columns.
                if (WorkSpaceActivity.selectedFrame!!.cols > 2) {
                    activity.binding.textStickerView.setFrameAdding(true)
                    // The per-column width is taken before the decrement. For example, position
                    // 900 with 3 columns gives 300. Columns become 2, the panel and card each lose
                    // 300 px, and position becomes 600.
                    val width = TemplateState.position.toDouble() / WorkSpaceActivity.selectedFrame!!.cols
                    WorkSpaceActivity.selectedFrame!!.cols = WorkSpaceActivity.selectedFrame!!.cols - 1
                    activity.frameColumns = WorkSpaceActivity.selectedFrame!!.cols
                    val rv1: ViewGroup.LayoutParams = activity.binding.bottomPanelLayout.layoutParams
                    rv1.width = activity.binding.bottomPanelLayout.width - width.toInt()
                    activity.binding.bottomPanelLayout.layoutParams = rv1
                    val rv2: ViewGroup.LayoutParams = activity.binding.cardView.layoutParams
                    rv2.width = rv1.width
                    // The card's current measured height is written back so only its width
                    // changes.
                    rv2.height = activity.binding.cardView.height
                    activity.binding.cardView.layoutParams = rv2
                    TemplateState.position = TemplateState.position - width.toInt()
                    // The frame width is rebuilt as columns times AppConstants.baseWidth from the
                    // new count.
                    WorkSpaceActivity.frameWidth = (activity.frameColumns * AppConstants.baseWidth).toInt()
                    // WorkspaceUpdater 5 runs 300 ms later, after the new layout params are set.
                    Handler().postDelayed(WorkspaceUpdater(5, activity), 300)
                    if (activity.frameColumns == 2.0) {
                        activity.binding.infoImage.setImageResource(R.drawable.ic_remove_frame_disabled)
                    }
                    // After a removal, the add icon is always restored, and at two columns the
                    // remove icon switches to its disabled image.
                    activity.binding.checkImage.setImageResource(R.drawable.ic_add_frame)
                }
            }
            4 -> activity.binding.horizontalScrollView.setEnableScrolling(false)

            else -> if (activity.binding.textStickerView.currentSticker != null) {
                (activity.binding.textStickerView.currentSticker as DrawableSticker).matrix.postTranslate(-5f, 0f)
                // Redraws so the 5 px leftward shift applied to the current sticker's matrix
                // shows. The cast requires the current sticker to be a DrawableSticker.
                activity.binding.textStickerView.invalidate()
            }
        }
    }
}
