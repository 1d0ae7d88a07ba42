/*
 * Routes taps from two workspace lists to the activity: mode 0 handles the tools list, and any
 * other mode handles the background color type list. Tool taps are throttled through the shared
 * AppUtils.lastClickTime and first reset the other panels. Each tool index then runs its own
 * action, from a refresh or a discard-changes dialog to rotating the selected image or opening the
 * filter, tint and background panels. Color type taps treat the item id as a selector: every
 * background sub-layout the id does not pick is hidden, then the picked one is shown and its
 * adapter selection is synced. Much of the work is posted or delayed onto views and handlers, so
 * it runs after this callback returns.
 */
package com.prinoro.caro.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.SystemClock
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.prinoro.caro.R
import com.prinoro.caro.enums.SubPanelType
import app.util.AppUtils
import app.util.TemplateState
import app.util.ViewAnimations
import java.util.Locale

// Mode 0 handles the tools list, any other mode handles the background color type list.
internal class WorkSpaceItemClickListener(private val mode: Int, private val activity: WorkSpaceActivity) : AdapterView.OnItemClickListener {
    /**
     * position is the tapped adapter index and id is the adapter's item id. The tools branch keys
     * on position, while the color type branch keys on id and reads position only to scroll.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (mode) {
            0 -> {
                // The scroll runs before the throttle check, so a tap rejected as too quick still
                // brings the tapped tool into view.
                activity.binding.toolsRecyclerView.smoothScrollToPosition(position)
                // Taps less than 350 ms after the last accepted one are ignored. The timestamp
                // lives in AppUtils, so the window is shared with any other code that reads
                // lastClickTime. Example: a tap accepted at 1000 ms blocks further taps until 1350
                // ms.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    // The last tool index skips the panel reset entirely. For the other tools, the
                    // three position comparisons pass false for the argument tied to the tapped
                    // index, so tapping tool 3 puts false in the sixth argument while the
                    // arguments for tools 2 and 4 stay true.
                    if (position != activity.toolItems.size - 1) {
                        WorkSpaceActivity.resetPanels(activity, 0, false, position != 4, false, position != 3, position != 2, false, false, 458)
                    }
                    when (position) {
                        0 -> activity.runAction(WorkspaceRefreshRunnable(10, activity))
                        1 -> {
                            // With no selected image view, or with TemplateState.selectedIndex at
                            // -1, this return leaves onItemClick entirely and no dialog is shown.
                            if (activity.selectedImageView == null || TemplateState.selectedIndex == -1) return
                            try {
                                // The dialog is built on activity.getActivity() with the app's
                                // dialog style. OK is wired to DismissDialogListener, Cancel is
                                // wired to DialogClickListener2, and dismissal either way reaches
                                // WorkSpaceDismissListener.
                                val builder = AlertDialog.Builder(activity.getActivity(), R.style.CaroAlertDialog)
                                builder.setTitle(activity.getString(R.string.discard_changes_q))
                                builder.setMessage(activity.getString(R.string.message_if_u_change_the_template_all_data_on_that_layout_will_be_lost))
                                builder.setPositiveButton(activity.getString(R.string.ok_).uppercase(Locale.getDefault()), DismissDialogListener(1))
                                builder.setNegativeButton(activity.getString(R.string.cancel_).uppercase(Locale.getDefault()), DialogClickListener2(activity, 3))
                                builder.setOnDismissListener(WorkSpaceDismissListener())
                                val alertDialog = builder.create()
                                alertDialog.show()
                                // Button lookups run after show(), once the dialog content is
                                // installed and getButton returns the views. The values -1 and -2
                                // are the DialogInterface positive and negative button constants.
                                val positiveButton = alertDialog.getButton(-1)
                                positiveButton.apply {
                                    setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.white))
                                    // Each styling block loads its font from assets anew with
                                    // createFromAsset. A missing font file throws into the catch
                                    // below, and the dialog stays shown with partial styling.
                                    typeface = Typeface.createFromAsset(activity.assets, "fonts/caro_medium.ttf")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                                }
                                alertDialog.getButton(-2).apply {
                                    setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.bg_color))
                                    typeface = Typeface.createFromAsset(activity.assets, "fonts/caro_regular.ttf")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                                }
                                // The window and the looked-up text views are asserted non-null.
                                // If any of them is null, the exception is caught below: the
                                // remaining styling is skipped, but the dialog stays open.
                                alertDialog.window!!.findViewById<TextView>(android.R.id.message)!!.apply {
                                    typeface = Typeface.createFromAsset(activity.assets, "fonts/caro_regular.ttf")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                                }
                                alertDialog.window!!.findViewById<TextView>(android.R.id.title)!!.apply {
                                    typeface = Typeface.createFromAsset(activity.assets, "fonts/caro_medium.ttf")
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        5 -> {
                            // Rotates the selected image by 90 degrees.
                            activity.selectedImageView?.let {
                                if (it.drawable != null) {
                                    val drawable = it.drawable
                                    if (drawable is BitmapDrawable) {
                                        try {
                                            // The bitmap is copied, immutable, into RGB_565, a
                                            // format with no alpha channel. This copy, not the
                                            // displayed bitmap, is the rotation source, and it is
                                            // recycled afterwards.
                                            val bmp = drawable.getBitmap().copy(Bitmap.Config.RGB_565, false)
                                            if (activity.selectedImageView != null && bmp != null) {
                                                // rotationAngle only records the cumulative angle:
                                                // 90 becomes 180, 180 becomes 270, 270 becomes 0,
                                                // and any other value, such as 0 or 45, becomes 90.
                                                // The pixels themselves are always turned by a
                                                // further 90 degrees from their current state.
                                                if (activity.selectedImageView!!.rotationAngle == 90f) {
                                                    activity.selectedImageView!!.rotationAngle = 180f
                                                } else if (activity.selectedImageView!!.rotationAngle == 180f) {
                                                    activity.selectedImageView!!.rotationAngle = 270f
                                                } else if (activity.selectedImageView!!.rotationAngle == 270f) {
                                                    activity.selectedImageView!!.rotationAngle = 0f
                                                } else {
                                                    activity.selectedImageView!!.rotationAngle = 90f
                                                }
                                                // The pivot is the view's centre, but createBitmap
                                                // shifts the result to fit the rotated bounds. The
                                                // output is therefore the source turned a quarter
                                                // turn with width and height swapped: a 400x300 copy
                                                // becomes 300x400.
                                                val w = activity.selectedImageView!!.width / 2f
                                                val h = activity.selectedImageView!!.height / 2f
                                                val matrix = Matrix()
                                                matrix.postRotate(90f, w, h)
                                                val rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
                                                // The source copy is freed once the rotated bitmap
                                                // exists. With a non-identity matrix, createBitmap
                                                // returns a new bitmap, so the bitmap set on the
                                                // view below is unaffected.
                                                if (!bmp.isRecycled) {
                                                    bmp.recycle()
                                                }
                                                // Uses ?. because the selection may have been
                                                // cleared meanwhile. In that case the view keeps its
                                                // old image and the rotated bitmap goes unused.
                                                activity.selectedImageView?.setImageBitmap(rotatedBitmap)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                        2 -> {
                            if (activity.selectedImageView != null) {
                                // The refresh task is queued only when an image is selected, but
                                // the filter panel animation below runs either way.
                                activity.runOnUiThread(ActivityRefreshTask(10, activity))
                            }
                            ViewAnimations.animatePanel(activity.getActivity(), activity.binding.filterRecyclerView, activity.binding.flipImage)
                        }
                        3 -> {
                            // canShowSubPanel gates both opening sub panel 2 and the refresh
                            // posted 120 ms later on tintLayout, so that refresh only follows a
                            // panel that was actually opened.
                            if (activity.canShowSubPanel()) {
                                WorkSpaceActivity.showSubPanel(2, activity)
                                activity.binding.tintLayout.postDelayed(DelayedRefreshAction(9, activity), 120L)
                            }
                        }
                        4 -> {
                            // prepareToolPanel runs at once, and BackgroundDelayedTask follows 200
                            // ms later on a Handler bound to the current thread's looper.
                            activity.prepareToolPanel()
                            Handler().postDelayed(BackgroundDelayedTask(9, activity), 200L)
                        }
                    }
                }
            }
            else -> {
                // A position of -1 is clamped to 0 so the scroll target stays a valid index.
                activity.binding.colorTypeRecyclerView.smoothScrollToPosition(if (position == -1) 0 else position)
                // BackgroundDelayedTask with code 3 is posted, so it runs after this handler
                // returns and sees the visibility changes made below.
                activity.binding.colorTypeLayout.post(
                    BackgroundDelayedTask(
                        3,
                        activity
                    )
                )
                // Hide pass: each background sub-layout is hidden unless the id picks it. The ids
                // are -2 for palette, 1 for color, 2 for gradient, 3 for color picker and 4 for
                // pattern, and ids of 5 and up keep the texture layout. Example: id 4 hides every
                // layout except pattern, and the branch below then shows pattern.
                if (id != -2L) {
                    activity.getActivity()
                    val paletteLayout = activity.binding.paletteLayout
                    try {
                        paletteLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (id != 1L) {
                    activity.getActivity()
                    val colorLayout = activity.binding.colorLayout
                    try {
                        colorLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (id != 2L) {
                    // closeSubPanel runs for every id except 2, so only the gradient choice leaves
                    // a sub panel open.
                    activity.closeSubPanel()
                    activity.getActivity()
                    val gradientLayout = activity.binding.gradientLayout
                    try {
                        gradientLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (id != 3L) {
                    activity.getActivity()
                    val colorPickerLayout = activity.binding.colorPickerLayout
                    try {
                        colorPickerLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (id != 4L) {
                    activity.getActivity()
                    val patternLayout = activity.binding.patternLayout
                    try {
                        patternLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Texture is the only layout hidden by a range check. An id such as 0 or -5 hides
                // it here, and the final else branch then shows it again.
                if (id < 5L) {
                    activity.getActivity()
                    val textureLayout = activity.binding.textureLayout
                    try {
                        textureLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // id -1 is the none choice. It restores the background recorded in the
                // backgroundImage ...ForNone fields, clears every adapter's selection and shows no
                // layout.
                if (id == -1L) {
                    if (activity.binding.backgroundImage.picturePathForNone.isNotEmpty()) {
                        // selectedFrame is asserted non-null here. Frames flagged isBase64 == 1
                        // may hold either an inline encoded image, marked by the
                        // Base64__Encryption text, or a file path.
                        if (WorkSpaceActivity.selectedFrame!!.isBase64 == 1) {
                            if (activity.binding.backgroundImage.picturePathForNone.contains("Base64__Encryption", false)) {
                                // After the marker is removed, everything after the first comma is
                                // decoded, which drops any header before it. With no comma,
                                // indexOf gives -1, so substring(0) keeps and decodes the whole
                                // string.
                                val picturePath = activity.binding.backgroundImage.picturePathForNone.replace("Base64__Encryption", "")
                                val substring = picturePath
                                    .substring(picturePath.indexOf(",") + 1)
                                val decodedString = Base64.decode(substring, Base64.DEFAULT)
                                // The decoded bitmap is stored on the activity and applied
                                // immediately, without going through the Glide path used for
                                // files.
                                val bitmap: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                                activity.backgroundBitmap = bitmap
                                activity.applyBackgroundBitmap(bitmap)
                            } else {
                                // Paths containing the fixed local-data prefix are loaded as they
                                // are into LocalBitmapTarget. Any other path is resolved through
                                // TemplateState.getImagePath and delivered to
                                // TemplateBitmapTarget.
                                if (activity.binding.backgroundImage.picturePathForNone.contains("/data/data/com.scroll.post.", false)) {
                                    Glide.with(activity).asBitmap()
                                        .load(activity.binding.backgroundImage.picturePathForNone)
                                        .into(WorkSpaceActivity.LocalBitmapTarget(activity))
                                } else {
                                    Glide.with(activity).asBitmap()
                                        .load(TemplateState.getImagePath(activity.getActivity(), activity.binding.backgroundImage.picturePathForNone))
                                        .into(WorkSpaceActivity.TemplateBitmapTarget(activity))
                                }
                            }
                        } else {
                            // For frames not flagged as Base64, a path inside the app's files
                            // directory is used directly, and any other value is resolved by
                            // TemplateState.getImagePath. Both cases load into FrameBitmapTarget.
                            val imagePath = if (activity.binding.backgroundImage.picturePathForNone.contains("data/user/0/com.scroll.post.for.instagram.panorama.caro/app_files", false)) {
                                activity.binding.backgroundImage.picturePathForNone
                            } else {
                                TemplateState.getImagePath(activity.getActivity(), activity.binding.backgroundImage.picturePathForNone)
                            }
                            Glide.with(activity).asBitmap()
                                .load(imagePath).into(WorkSpaceActivity.FrameBitmapTarget(activity))
                        }
                        // These setters run right after the Glide requests start, so the view's
                        // path, panel ids and gradient fields change before the asynchronous load
                        // delivers its bitmap to the target.
                        activity.binding.backgroundImage.setOriginalFilePath(activity.binding.backgroundImage.picturePathForNone)
                        activity.binding.backgroundImage.setSubPanelId(activity.binding.backgroundImage.subPanelIdNone)
                        activity.binding.backgroundImage.setContentPanelId(activity.binding.backgroundImage.contentPanelIdNone)
                        activity.binding.backgroundImage.setGradientEnabled(true)
                        activity.binding.backgroundImage.setGradientResourceName(activity.binding.backgroundImage.gradientResourceNameNone)
                    } else {
                        // colorForNone must be a string that Color.parseColor accepts, such as
                        // #RRGGBB or a colour name. It is parsed twice: once for the drawn
                        // background and once for the stored bgColor.
                        activity.binding.backgroundImage.setBackgroundColor(Color.parseColor(activity.binding.backgroundImage.colorForNone))
                        activity.binding.backgroundImage.setOriginalFilePath("")
                        activity.binding.backgroundImage.setBgColor(Color.parseColor(activity.binding.backgroundImage.colorForNone))
                        activity.binding.backgroundImage.setColorName(activity.binding.backgroundImage.colorForNone)
                        activity.binding.backgroundImage.setColorForNone(activity.binding.backgroundImage.colorForNone)
                        activity.binding.backgroundImage.setGradientEnabled(false)
                        activity.binding.backgroundImage.setGradientResourceName("")
                        activity.binding.bgView.setDrawBit(null)
                    }
                    // An empty colour string is passed to each adapter's selectColor, and ?. skips
                    // any adapter the activity has not set.
                    activity.colorAdapter?.selectColor("")
                    activity.colorPickerAdapter?.selectColor("")
                    activity.gradientAdapter?.selectColor("")
                    activity.paletteAdapter?.selectColor("")
                } else if (id == -2L) {
                    activity.getActivity()
                    val paletteLayout = activity.binding.paletteLayout
                    try {
                        paletteLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The palette is synced only when a view is selected. selectColor receives
                    // that view's current colour and returns a position, which the posted
                    // PaletteScrollRunnable scrolls to after this handler returns. paletteAdapter
                    // is asserted non-null here.
                    if (activity.getSelectedView() != null) {
                        val posColor = activity.paletteAdapter!!.selectColor(activity.getSelectedColor())
                        activity.binding.paletteRecyclerView.post(PaletteScrollRunnable(activity, posColor, 1))
                    }
                    // The palette tooltip is scheduled 240 ms later, and only while the
                    // TOOLTIP_PALETTE flag in storage reads false.
                    if (!activity.getStorage().getBoolean("TOOLTIP_PALETTE")) {
                        Handler().postDelayed(PaletteTooltipTask(4, activity), 240L)
                    }
                } else if (id == 1L) {
                    activity.getActivity()
                    val colorLayout = activity.binding.colorLayout
                    try {
                        colorLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (activity.getSelectedView() != null) {
                        val posColor = activity.colorAdapter!!.selectColor(activity.getSelectedColor())
                        // Unlike the palette and picker branches, this scroll is posted on
                        // colorLayout itself rather than on a recycler view.
                        activity.binding.colorLayout.post(ColorScrollRunnable(activity, posColor, 1))
                    }
                } else if (id == 2L) {
                    activity.getActivity()
                    val gradientLayout = activity.binding.gradientLayout
                    try {
                        gradientLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (id == 3L) {
                    activity.getActivity()
                    val colorPickerLayout = activity.binding.colorPickerLayout
                    try {
                        colorPickerLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (activity.getSelectedView() != null) {
                        val posColor = activity.colorPickerAdapter!!.selectColor(activity.getSelectedColor())
                        // Same sync as the palette branch, except that ColorPickerScrollRunnable
                        // gets 0 as its last argument instead of 1.
                        activity.binding.colorPickerRecyclerView.post(ColorPickerScrollRunnable(activity, posColor, 0))
                    }
                    // The picker tooltip follows the same flag-gated 240 ms pattern, keyed by
                    // TOOLTIP_COLOR_PICKER.
                    if (!activity.getStorage().getBoolean("TOOLTIP_COLOR_PICKER")) {
                        Handler().postDelayed(ColorPickerTooltipTask(3, activity), 240L)
                    }
                } else if (id == 4L) {
                    activity.getActivity()
                    val patternLayout = activity.binding.patternLayout
                    try {
                        patternLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Every id not matched above lands here, including 0, values of 5 and up, and
                    // values below -2. The texture layout is shown, and the id, narrowed to Int,
                    // selects the panel content through showColorPanel. Example: id 6 shows
                    // textures and calls showColorPanel(6).
                    activity.getActivity()
                    val textureLayout = activity.binding.textureLayout
                    try {
                        textureLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity.showColorPanel(id.toInt())
                }
            }
        }
    }
}
