/*
 * Handles view clicks for four cases chosen by mode. These are clearing a text field in the color
 * palette screen, going on with a video preview after a dialog, going on with workspace work after
 * a dialog, and selecting a drawing overlay in the workspace. The target and host are cast to the
 * types that the mode expects, so a mismatched mode throws a ClassCastException.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.prinoro.caro.base.App
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.CustomEditText
import com.prinoro.caro.gridline.OverlayView
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.f_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import app.util.AppUtils
import app.util.FileStorage

class ToolbarClickListener(
    val target: KeyEvent.Callback,
    val host: KeyEvent.Callback,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val edit = target as CustomEditText
                val activity = host as ColorPaletteActivity
                // Ignore clicks that follow the previous one within 350 ms
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    // The time is stamped only when a click is accepted. Repeated clicks are
                    // dropped until 350 ms pass from the last accepted click.
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    edit.setText("")
                    val dialog = activity.dialog
                    // The dialog is dismissed only when it exists and is showing.
                    if (dialog != null && dialog.isShowing) activity.dialog!!.dismiss()
                }
            }

            1 -> {
                val dialog = target as AlertDialog
                val workspace = host as PreviewVideoActivity
                dialog.dismiss()
                App.getInstance()
                // When c_2.c() is true, the preview callback runs once the workspace is ready.
                // Otherwise RelaunchCoordinator is called with the host activity and the "Video
                // Preview" label.
                if (c_2.c()) {
                    workspace.runWhenReady(PreviewVideoCallback(workspace, 0))
                } else {
                    val hostActivity = workspace.hostActivity
                    if (!c_2.c()) {
                        f_2.a()
                        RelaunchCoordinator.a(hostActivity, "Video Preview", -1)
                    }
                }
            }

            2 -> {
                val dialog = target as AlertDialog
                val workspace = host as WorkSpaceActivity
                dialog.dismiss()
                // currentFrame is asserted non-null. Work goes on only for a blank frame or when
                // the current template exists in storage; otherwise the click just closes the
                // dialog.
                if (WorkSpaceActivity.currentFrame!!.blank == 1 || FileStorage.templateExists(workspace.hostActivity, WorkSpaceActivity.currentTemplateId)) {
                    workspace.isVideo = false
                    workspace.binding.resetImage.visibility = View.VISIBLE
                    workspace.runWhenReady(ActionDispatcher(workspace, 1))
                }
            }

            else -> {
                val workspace = target as WorkSpaceActivity
                val overlay = host as OverlayView
                // This is read before elementType is overwritten below, so setMode learns whether
                // drawing was already active.
                val isDrawing = workspace.elementType == ElementType.DRAW
                // All other current selections are cleared, so the overlay becomes the only
                // selected element.
                workspace.textSticker = null
                workspace.currentTextView = null
                workspace.currentShapeView = null
                workspace.currentFilterView1 = null
                workspace.currentMaskView = null
                workspace.currentFrameView = null
                workspace.selectedOverlay = overlay
                workspace.elementType = ElementType.DRAW
                workspace.setMode(2, isDrawing)
                workspace.applyState(-1)
                // The text layout takes the overlay's layout params, so it covers the chosen
                // overlay exactly.
                workspace.binding.textRelativeLayout.layoutParams = workspace.selectedOverlay!!.layoutParams
                workspace.binding.textRelativeLayout.visibility = View.VISIBLE
                workspace.bottomPanelAdapter.selectItem(0)
                // When the color sub-panel is open, panel 3 is shown. WorkspaceUpdater action 0
                // runs 120 ms later to fade the panels and clear the busy flag.
                if (workspace.isSubPanelVisible(SubPanelType.COLOR)) {
                    WorkSpaceActivity.showPanel(3, workspace)
                    workspace.binding.emojiPanelLayout.postDelayed(WorkspaceUpdater(0, workspace), 120L)
                }
            }
        }
    }
}
