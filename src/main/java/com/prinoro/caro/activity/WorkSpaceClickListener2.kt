/*
 * Handles clicks on workspace and main screens, with kind picking the branch: selecting a
 * background view, applying a filter task's outcome, or closing the exit ad and finishing. The
 * workspace branches write selection state into WorkSpaceActivity, its companion stickerImages
 * array and TemplateState. The filter branch either selects the task's slot or consumes one entry
 * of a path queue per run.
 */
package com.prinoro.caro.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.BGImageView
import app.util.MathUtils
import app.util.TemplateState

class WorkSpaceClickListener2 : View.OnClickListener {
    /**
     * Cast by kind: a BGImageView for 0, a FilterTask for 1, and the exit ad view otherwise.
     */
    val target: Any
    /**
     * Cast to WorkSpaceActivity for kinds 0 and 1, and to MainActivity otherwise.
     */
    val owner: BaseActivity

    /** 0 = background image click, 1 = filter task image click, other = close the exit ad */
    val kind: Int

    constructor(task: WorkSpaceActivity.FilterTask, baseActivity: WorkSpaceActivity) {
        this.kind = 1
        this.target = task
        this.owner = baseActivity
    }

    constructor(baseActivity: BaseActivity, target: Any, kind: Int) {
        this.kind = kind
        this.owner = baseActivity
        this.target = target
    }

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> { // background image click
                val activity = owner as WorkSpaceActivity
                val bgView = target as BGImageView

                // Only acts when nothing is selected or the clicked view's tag differs from the
                // selected view's tag, so clicking the selected background again does nothing.
                if (activity.selectedView == null || activity.selectedView!!.tag != view.tag) {
                    // The mode is captured before the resets, so the panel switch below runs only
                    // when leaving another element type.
                    val isBgMode = activity.elementType == ElementType.BG
                    activity.selectedOverlay = null
                    activity.selectedShape = null
                    activity.selectedView = null
                    activity.selectedLayer = null
                    activity.activeFilterView = null
                    activity.selectedFrame = null
                    activity.selectedItem = null

                    if (!isBgMode) {
                        activity.clearSelection(-1)
                        activity.elementType = ElementType.BG
                        activity.showPanel(2, isBgMode)
                    }

                    activity.elementType = ElementType.BG
                    activity.selectedView = bgView
                    // The overlay layout takes the background view's layout params, so it is laid
                    // out with the same params, and is then made visible.
                    activity.binding.textRelativeLayout.layoutParams = bgView.layoutParams
                    activity.binding.textRelativeLayout.visibility = View.VISIBLE
                    activity.bottomPanelAdapter.selectItem(0)

                    // With the color sub-panel open, editor mode 3 is set and a refresh is posted
                    // 120 ms later; otherwise the main panel is hidden.
                    if (activity.isPanelVisible(SubPanelType.COLOR)) {
                        WorkSpaceActivity.setEditorMode(3, activity)
                        activity.binding.emojiPanelLayout.postDelayed(DelayedRefreshAction(1, activity), 120L)
                    } else {
                        activity.setMainPanelVisible(false)
                    }
                }
                return
            }
            1 -> { // FilterTask
                val fTask = target as WorkSpaceActivity.FilterTask
                val activity = owner as WorkSpaceActivity
                val taskIndex = fTask.index
                val paths = fTask.paths

                // The task's image loses its filter name, filter selection, tint alpha, rotation
                // and tint color before either outcome below.
                WorkSpaceActivity.stickerImages[taskIndex].filterName = ""
                WorkSpaceActivity.stickerImages[taskIndex].filterSelection = 0
                WorkSpaceActivity.stickerImages[taskIndex].tintAlpha = 0f
                WorkSpaceActivity.stickerImages[taskIndex].rotationAngle = 0f
                // Because tintAlpha was just set to 0, the value passed to floatToInt is 0 times
                // orange's alpha, so the SRC_ATOP filter keeps orange's RGB with that alpha.
                WorkSpaceActivity.stickerImages[taskIndex].setColorFilter(
                    Color.argb(
                        MathUtils.floatToInt(WorkSpaceActivity.stickerImages[taskIndex].tintAlpha * Color.alpha(
                            ContextCompat.getColor(activity.themeContext, R.color.orange4)
                        )),
                        Color.red(ContextCompat.getColor(activity.themeContext, R.color.orange4)),
                        Color.green(ContextCompat.getColor(activity.themeContext, R.color.orange4)),
                        Color.blue(ContextCompat.getColor(activity.themeContext, R.color.orange4))
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
                WorkSpaceActivity.stickerImages[taskIndex].tintColor = 0

                // A clear task selects its own slot and returns, so the path queue below is never
                // touched for it.
                if (fTask.clear) {
                    activity.showPanel(0, activity.elementType == ElementType.MASK)
                    activity.clearSelection(-1)
                    TemplateState.selectedIndex = taskIndex
                    activity.saveState()
                    activity.refreshLayers()
                    activity.bottomPanelAdapter.selectItem(0)
                    activity.elementType = ElementType.MASK

                    activity.activeFilterView = WorkSpaceActivity.stickerImages[taskIndex]
                    if (activity.activeFilterView != null) {
                        activity.binding.textRelativeLayout.layoutParams = activity.activeFilterView!!.layoutParams
                        activity.binding.textRelativeLayout.visibility = View.VISIBLE

                        if (activity.colorAdapter != null) {
                            // selectColor returns the position for the view's tint name, or -1 if
                            // there is none; the effect list scrolls to that position, or to 0
                            // when it is not found.
                            val selectedPos = activity.colorAdapter!!.selectColor(activity.activeFilterView!!.tintColorName)
                            if (selectedPos != -1) {
                                activity.binding.effectRecyclerView.smoothScrollToPosition(selectedPos)
                            } else {
                                activity.binding.effectRecyclerView.smoothScrollToPosition(0)
                            }
                        }
                    }
                    return
                }

                // Drops the head of the path list; if entries remain, the first empty pathList
                // slot is selected and a non-clear FilterTask starts for the new head.
                if (paths != null) {
                    paths.removeAt(0)
                    if (paths.size > 0) {
                        // Linear search for the first empty entry: for pathList a, empty, b it
                        // stops at 1, and with no empty entry it yields -1.
                        var emptySlot = 0
                        while (true) {
                            if (emptySlot >= TemplateState.pathList.size) {
                                emptySlot = -1
                                break
                            } else if (TemplateState.pathList[emptySlot] == "") {
                                break
                            } else {
                                emptySlot++
                            }
                        }
                        TemplateState.selectedIndex = emptySlot
                        val nextPath = paths[0]
                        val newPaths = fTask.paths
                        activity.FilterTask(emptySlot, nextPath, newPaths, false).execute()
                        return
                    }
                    // Once the list is exhausted, everything is reset and no slot stays selected.
                    activity.resetAll()
                    TemplateState.selectedIndex = -1
                    return
                }
                // Without a path list only resetAll runs, and selectedIndex keeps its current
                // value.
                activity.resetAll()
                return
            }
            else -> { // exit ad: clear its container and finish
                // Empties the exitAdLay container, sets the ad view's e field to false and
                // finishes MainActivity.
                val exitActivity = owner as MainActivity
                val exitAdView = target as com.telriro.ads.exitads.b_2
                (exitActivity.findViewById<View>(R.id.exitAdLay) as ViewGroup).removeAllViews()
                exitAdView.e = false
                exitActivity.finish()
                return
            }
        }
    }
}
