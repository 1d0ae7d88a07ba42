/*
 * Handles clicks for several workspace controls through one listener class, choosing the behaviour
 * from an action code fixed at construction. Actions 0, 1 and 2 and the fallback branch share a
 * 350 ms debounce through the static AppUtils.lastClickTime, so a click on any of them blocks the
 * others for that window. Actions 3 and 4 are not debounced. Every branch works by reading and
 * mutating state on the WorkSpaceActivity it was given, such as its binding, element type and
 * colour adapters. Exceptions in actions 1, 2 and 3 and in the fallback branch are printed and
 * swallowed rather than thrown.
 */
package com.prinoro.caro.activity

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.SimpleVideoView
import com.telriro.premiumhelper.c_2
import binding.VideoDialogBinding
import app.layout.ItemCardBinding
import com.prinoro.caro.views.sticker.DrawableSticker
import app.util.AppConstants
import app.util.AppUtils
import app.util.CoreUtils
import kotlin.jvm.internal.Ref

/**
 * action selects the branch in onClick: 0 to 4 have their own cases, and any other value runs the
 * colour-picker branch.
 */
class WorkspaceClickListener(val action: Int, val activity: WorkSpaceActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // A click is ignored if fewer than 350 ms have passed since the last accepted one.
                // For example, with lastClickTime at 1000 a click at 1200 gives 200 and is
                // dropped, while a click at 1400 is accepted and becomes the new lastClickTime.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    activity.clearStickerSelection()
                    activity.binding.horizontalScrollView.setEnableScrolling(true)
                    activity.binding.horizontalScrollView.setMaskScrolling(false)
                    // Selection is cleared and scrolling re-enabled on every accepted click, but
                    // the panel rebuild below runs only when switching into BACKGROUND, so
                    // repeated taps do not rebuild it.
                    if (activity.elementType != ElementType.BACKGROUND) {
                        activity.elementType = ElementType.BACKGROUND
                        activity.selectedItem = null
                        activity.selectedSubItem = null
                        activity.updateLayer(-1)
                        activity.applyPanelMode(2)
                        activity.elementType = ElementType.BACKGROUND
                        activity.refreshPanel()
                        activity.showBackgroundOptions()
                        // The text layout takes the background image's layout params, so both
                        // follow the same size and position rules.
                        activity.binding.textRelativeLayout.layoutParams = activity.binding.backgroundImage.layoutParams
                        activity.binding.textRelativeLayout.visibility = View.VISIBLE
                        activity.bottomPanelAdapter.selectItem(0)
                        // When a sub panel is open, it is relaunched with mode 1 and
                        // WorkSpaceTask(6) is posted on the emoji panel 120 ms later.
                        if (activity.isSubPanelShown()) {
                            WorkSpaceActivity.launchPanel(1, activity)
                            activity.binding.emojiPanelLayout.postDelayed(
                                WorkSpaceTask(6, activity), 120
                            )
                        }
                    }
                }
            }

            1 -> try {
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // Shows the width and alignment panels, focuses the edit text and toggles the
                    // soft keyboard. A failure to obtain or use the input method service is only
                    // printed.
                    activity.binding.widthPanelLayout.visibility = View.VISIBLE
                    activity.binding.alignLinearLayout.visibility = View.VISIBLE
                    activity.binding.editText.requestFocus()
                    val inputMethodManager =
                        activity.activityContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                    inputMethodManager.toggleSoftInput(1, 0)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

            2 -> {
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    App.instance
                    val isPremium = c_2.c()
                    // A true result from c_2.c() starts SaveTask with an empty Void argument array
                    // and turns off scrolling. Otherwise a dialog with the tutorial video is built
                    // and shown.
                    if (isPremium) {
                        activity.SaveTask().execute(*arrayOfNulls<Void>(0))
                        activity.binding.horizontalScrollView.setEnableScrolling(false)
                    } else {
                        try {
                            val builder = AlertDialog.Builder(
                                activity.activityContext(), R.style.CaroAlertDialog
                            )
                            val videoBinding = VideoDialogBinding.inflate(activity.activityContext().layoutInflater)
                            val simpleVideoView = videoBinding.videoView as SimpleVideoView
                            val constraintLayout = videoBinding.rootLayout as ConstraintLayout
                            // Hardware acceleration for video playback
                            activity.window.setFlags(16777216, 16777216)
                            // A failure while preparing playback is printed here, so the dialog
                            // below is still built and shown without the video source.
                            try {
                                // The count lives in a mutable Ref.IntRef starting at 1, so
                                // VideoPlayerListener shares the same holder object and sees any
                                // change made to it.
                                val errorCount = Ref.IntRef()
                                errorCount.element = 1
                                // An android.resource URI built from the package name and the raw
                                // resource id lets the video view play the bundled file directly.
                                var videoPath =
                                    "android.resource://${activity.activityContext().packageName}/raw/${R.raw.video_tutorial}"
                                simpleVideoView.setErrorTracker(
                                    VideoPlayerListener(videoBinding, errorCount, videoPath)
                                )
                                simpleVideoView.setVideoUri(Uri.parse(videoPath))
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                            builder.setView(constraintLayout)
                            val randomAccessAlertDialog = builder.create()
                            // The close button listener is attached after show. The cancel,
                            // dismiss and key listeners all receive the same videoBinding, so each
                            // can act on the same video view.
                            randomAccessAlertDialog.show()
                            (videoBinding.closeButton as AppCompatTextView).setOnClickListener(
                                DialogDismissListener(videoBinding, randomAccessAlertDialog, activity, 1)
                            )
                            randomAccessAlertDialog.setOnCancelListener(
                                VideoDialogCancelListener(
                                    videoBinding
                                )
                            )
                            randomAccessAlertDialog.setOnDismissListener(
                                VideoDialogDismissListener(
                                    videoBinding
                                )
                            )
                            randomAccessAlertDialog.setOnKeyListener(
                                DialogKeyListener(
                                    videoBinding,
                                    0
                                )
                            )
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                    }
                }
            }

            3 -> {
                try {
                    val builder = AlertDialog.Builder(
                        activity.activityContext(), R.style.CaroAlertDialog
                    )
                    val itemCardBinding = ItemCardBinding.inflate(activity.activityContext().layoutInflater)
                    builder.setView(itemCardBinding.rootLayout)
                    val create = builder.create()
                    // With setCancelable(false), the back key and outside touches do not cancel
                    // the dialog. Each click listener below is given the dialog instance.
                    create.setCancelable(false)
                    create.show()
                    (itemCardBinding.cardView as CardView).setOnClickListener(
                        CardClickListener(create, activity)
                    )
                    val imageView =
                        itemCardBinding.infoCardView as ImageView
                    // The info image is hidden when the stored extraIsNewVideo flag is true and
                    // shown when it is false.
                    imageView.visibility =
                        if (App.instance.storeUserData.getBoolean(AppConstants.extraIsNewVideo)) View.GONE else View.VISIBLE
                    (itemCardBinding.containerGroup as CardView).setOnClickListener(
                        ToolbarClickListener(create, activity, 2)
                    )
                    itemCardBinding.thumbnailImage.setOnClickListener(
                        ViewClickListener(create, 5)
                    )
                    create.setOnCancelListener(WorkSpaceCancelListener())
                    create.setOnKeyListener(WorkSpaceKeyListener())
                } catch (e4: Exception) {
                    e4.printStackTrace()
                }
            }

            4 -> {
                // Shrinks the current sticker by 5 units of width around its centre
                if (activity.binding.textStickerView.currentSticker != null) {
                    // The width is reduced as an integer and then divided by the float width. A
                    // width of 100 becomes 95, giving a scale of 0.95.
                    val reducedWidth = (activity.binding.textStickerView.currentSticker!! as DrawableSticker)
                        .width - 5
                    val scale =
                        (reducedWidth) / ((activity.binding.textStickerView.currentSticker!! as DrawableSticker).width
                            .toFloat())
                    (activity.binding.textStickerView.currentSticker!! as DrawableSticker).refresh()
                    (activity.binding.textStickerView.currentSticker!! as DrawableSticker).refresh()
                    // The sticker's matrix is copied, scaled about the sticker's centre so the
                    // centre does not move, and applied back through applyMatrix. The view is then
                    // invalidated to redraw.
                    val matrix = Matrix()
                    matrix.set((activity.binding.textStickerView.currentSticker!! as DrawableSticker).matrix)
                    matrix.postScale(
                        scale, scale, (activity.binding.textStickerView.currentSticker!! as DrawableSticker)
                            .center().x, (activity.binding.textStickerView.currentSticker!! as DrawableSticker).center().y
                    )
                    (activity.binding.textStickerView.currentSticker!! as DrawableSticker).applyMatrix(matrix)
                    activity.binding.textStickerView.invalidate()
                }
            }

            else -> try {
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // When the picker has no colour envelope, no colour is applied, but
                    // refreshPreview still runs for the accepted click.
                    val colorEnvelope =
                        activity.binding.colorPickerView.colorEnvelope
                    if (colorEnvelope != null) {
                        val hexCode = colorEnvelope.hexCode
                        // The hex code goes through normalizeColor and then stripAlpha. This
                        // single string is what applyColor receives and what every adapter below
                        // selects, so all of them match on the same form.
                        val sanitizeNoAlpha: String =
                            CoreUtils.stripAlpha(CoreUtils.normalizeColor(hexCode))
                        activity.applyColor(activity.binding.colorPickerView.colorEnvelope!!
                            .color, sanitizeNoAlpha)
                        if (activity.colorNameAdapter != null) {
                            activity.colorNameAdapter!!.selectColor(sanitizeNoAlpha)
                            activity.colorNameAdapter!!.notifyDataSetChanged()
                            // shouldRefreshColors is cleared only when colorNameAdapter exists and
                            // the activity reports a selected colour item.
                            if (activity.getSelectedColorItem() != null) {
                                activity.shouldRefreshColors = false
                            }
                        }
                        // Each remaining adapter is updated only if it exists, so colour lists
                        // that were never created are skipped.
                        if (activity.fillColorNameAdapter != null) {
                            activity.fillColorNameAdapter!!.selectColor(sanitizeNoAlpha)
                        }
                        if (activity.colorNameAdapter != null) {
                            activity.colorNameAdapter!!.selectColor(sanitizeNoAlpha)
                        }
                        if (activity.paletteAdapter != null) {
                            activity.paletteAdapter!!.selectColor(sanitizeNoAlpha)
                        }
                        if (activity.strokeColorNameAdapter != null) {
                            activity.strokeColorNameAdapter!!.selectColor(sanitizeNoAlpha)
                        }
                    }
                    activity.refreshPreview()
                }
            } catch (e5: Exception) {
                e5.printStackTrace()
            }
        }
    }
}
