/*
 * Handles taps on the sticker and text-editing controls of WorkSpaceActivity, where the action
 * number picks one behaviour: opening the horizontal flip panel, closing the text editor, posting
 * a delayed workspace update, sliding the close button away, nudging the selected sticker down, or
 * enlarging it. Actions 0 to 2 use the same static 350 ms debounce timestamps as
 * OptionClickListener. The branches that change a sticker do nothing when none is selected.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.graphics.Matrix
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import com.prinoro.caro.R
import android.view.inputmethod.InputMethodManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.HideOnAnimationStart
import com.prinoro.caro.views.sticker.DrawableSticker

class StickerActionClickListener(
    val action: Int,
    val activity: WorkSpaceActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // This shares AppConstants.lastUpdateTime with OptionClickListener action 0, so
                // the two flip panels cannot be opened within 350 ms of each other.
                if (SystemClock.elapsedRealtime() - AppConstants.lastUpdateTime < 350L) return

                AppConstants.lastUpdateTime = SystemClock.elapsedRealtime()
                if (activity.binding.textStickerView.currentSticker == null) return

                activity.showPanel(0)
                activity.binding.shareImage.isSelected =
                    if ((activity.binding.textStickerView.currentSticker as DrawableSticker).flipHorizontal == 1) true else false
            }

            1 -> {
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return

                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                activity.activityContext().apply {
                    // Hides the soft keyboard using the width panel's window token.
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        activity.binding.widthPanelLayout.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }

                activity.binding.apply {
                    editText.apply {
                        // Clearing the text and focus resets the editor for its next use.
                        setText("")
                        clearFocus()
                    }
                    widthPanelLayout.visibility = View.GONE
                    alignLinearLayout.visibility = View.GONE
                }
            }

            2 -> {
                // The delayed update is posted only while gridFrame is GONE and no debounced tap
                // came in during the last 350 ms.
                if (activity.binding.gridFrame.visibility == View.VISIBLE) return
                if (activity.binding.gridFrame.visibility == View.INVISIBLE) return
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return

                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                Handler().postDelayed(
                    WorkspaceUpdater(3, activity),
                    120L
                )
            }

            3 -> {
                activity.activityContext().let { ctx ->
                    activity.binding.closeButton.apply {
                        // Input is switched off before the slide-down animation starts so the
                        // button cannot be tapped while it leaves, and a button that is not
                        // visible is left alone.
                        if (visibility == View.VISIBLE) {
                            isEnabled = false
                            isClickable = false
                            isFocusable = false
                            val anim = AnimationUtils.loadAnimation(ctx, R.anim.panel_slide_down)
                            anim.setAnimationListener(HideOnAnimationStart(this))
                            startAnimation(anim)
                        }
                    }
                }
            }

            4 -> {
                // Moves the sticker 5 units down, the mirror of OptionClickListener action 4.
                if (activity.binding.textStickerView.currentSticker != null) {
                    (activity.binding.textStickerView.currentSticker as DrawableSticker)
                        .matrix
                        .postTranslate(0f, 5f)
                    activity.binding.textStickerView.invalidate()
                }
            }

            /* Enlarge the current sticker slightly around its center */
            else -> {
                if (activity.binding.textStickerView.currentSticker != null) {

                    // The factor grows the width by 5 units, so a 100-wide sticker gets 105 / 100
                    // = 1.05.
                    val scaleFactor =
                        ((activity.binding.textStickerView.currentSticker as DrawableSticker)
                            .width() + 5) /
                                (activity.binding.textStickerView.currentSticker as DrawableSticker)
                                    .width().toFloat()

                    val matrix = Matrix()
                    // The scale is built on a copy of the sticker's matrix and applied in one step
                    // with applyMatrix.
                    matrix.set((activity.binding.textStickerView.currentSticker as DrawableSticker).matrix)
                    matrix.postScale(
                        scaleFactor,
                        scaleFactor,
                        (activity.binding.textStickerView.currentSticker as DrawableSticker)
                            .center()
                            .x,
                        (activity.binding.textStickerView.currentSticker as DrawableSticker)
                            .center()
                            .y
                    )

                    (activity.binding.textStickerView.currentSticker as DrawableSticker)
                        .applyMatrix(matrix)

                    activity.binding.textStickerView.invalidate()
                }
            }
        }
    }
}
