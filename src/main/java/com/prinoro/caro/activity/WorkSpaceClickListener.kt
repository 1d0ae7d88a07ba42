/*
 * Handles workspace clicks chosen by type: 0 opens the color palette screen for a result, 1 slides
 * the popup panel down, 2 nudges the current sticker right, and any other value applies a pending
 * selection or path and then closes the sub panel. All state read or changed lives on the
 * WorkSpaceActivity passed in.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import com.prinoro.caro.R
import app.util.AppUtils
import app.util.HideOnAnimationStart
import com.prinoro.caro.views.sticker.DrawableSticker

class WorkSpaceClickListener(
    val type: Int,
    val workspace: WorkSpaceActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                try {
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The result comes back to the workspace through onActivityResult, tagged with
                    // colorPaletteRequestCode.
                    workspace.startActivityForResult(
                        Intent(workspace.getActivity(), ColorPaletteDisplayActivity::class.java),
                        workspace.colorPaletteRequestCode
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val activity = workspace.getActivity()
                val panelView = workspace.binding.popupLayout
                if (panelView.visibility == View.VISIBLE) {
                    // Input to the panel is turned off before the slide-down animation starts, so
                    // taps during the animation don't reach it.
                    panelView.isEnabled = false
                    panelView.isClickable = false
                    panelView.isFocusable = false
                    val animation = AnimationUtils.loadAnimation(activity, R.anim.panel_slide_down)
                    animation.setAnimationListener(HideOnAnimationStart(panelView))
                    panelView.startAnimation(animation)
                }
            }
            2 -> {
                // The cast assumes the current sticker is a DrawableSticker. postTranslate adds a
                // 5 px move to the right on top of its existing matrix, and invalidate redraws it.
                if (workspace.binding.stickerView.currentSticker != null) {
                    (workspace.binding.stickerView.currentSticker as DrawableSticker).matrix.postTranslate(5.0f, 0.0f)
                    workspace.binding.stickerView.invalidate()
                }
            }
            else -> {
                try {
                    // A pending selection takes priority over a pending path. The sub panel closes
                    // in every case, including when neither is pending, unless one of these calls
                    // throws.
                    if (workspace.hasPendingSelection()) {
                        workspace.applySelection(workspace.pendingSelection)
                    } else if (workspace.pendingPath.isNotEmpty()) {
                        workspace.applyPath(workspace.pendingPath)
                    }
                    workspace.closeSubPanel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
