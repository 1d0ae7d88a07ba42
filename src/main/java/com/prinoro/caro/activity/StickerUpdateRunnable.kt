/*
 * Applies a stored rotation to a sticker, redraws it, and then either commits the edit or updates
 * the bottom panel's layer-order items. The rotation is done on a copy of the sticker's matrix and
 * copied back. The sticker is then marked dirty and the view invalidated before the activity is
 * updated.
 */
package com.prinoro.caro.activity

import android.graphics.Matrix
import android.os.Handler
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.views.sticker.DrawableSticker

/**
 * Every field is fixed at construction, so each call to run repeats the same update with the same
 * rotation, flags and index.
 */
class StickerUpdateRunnable constructor(
    val rotation: Double,
    val sticker: DrawableSticker,
    val showBorder: Boolean,
    val activity: WorkSpaceActivity,
    val commitEdit: Boolean,
    val stickerIndex: Int
) : Runnable {

    override fun run() {
        val matrix = sticker.matrix
        // A rotation of exactly 0.0 leaves the matrix untouched; otherwise postRotate turns it
        // about the sticker's centre, so 90.0 gives a quarter turn with the centre staying where
        // it was.
        if (rotation != 0.0) {
            val rm = Matrix()
            rm.set(matrix)
            rm.postRotate(
                rotation.toFloat(),
                sticker.center().x,
                sticker.center().y
            )
            matrix.set(rm)
        }
        if (showBorder) {
            activity.binding.textStickerView.showBorder = true
            activity.binding.textStickerView.showIcons = true
        }
        val arrayList = activity.bottomPanelItems
        activity.binding.textStickerView.invalidate()
        sticker.setDirty(true)
        if (commitEdit) {
            activity.onStickerRotated(sticker)
        } else if (activity.binding.textStickerView.currentSticker != null && activity.elementType != null && activity.elementType == ElementType.STK) {
            // The first of category, subCategory and altCategory that equals 1 picks which pair of
            // panel entries is updated: 7/8, 10/11, 9/10, or 8/9 when none match. Both entries
            // start at -1. The first is set to 0 when the sticker is last in the stack, and the
            // second when it is first. With stickerCount 3, index 2 sets the first entry to 0 and
            // index 0 sets the second.
            if ((activity.binding.textStickerView.currentSticker as DrawableSticker).category == 1) {
                arrayList[7].bringSelection = -1
                arrayList[8].bringSelection = -1
                if (stickerIndex >= activity.binding.textStickerView.stickerCount - 1) {
                    arrayList[7].bringSelection = 0
                }
                if (stickerIndex <= 0) {
                    arrayList[8].bringSelection = 0
                }
            } else if ((activity.binding.textStickerView.currentSticker as DrawableSticker).subCategory == 1) {
                if ((activity.binding.textStickerView.currentSticker as DrawableSticker).subCategory == 1) {
                    arrayList[4].tintColor =
                        (activity.binding.textStickerView.currentSticker as DrawableSticker).tintColorName
                }
                arrayList[10].bringSelection = -1
                arrayList[11].bringSelection = -1
                if (stickerIndex >= activity.binding.textStickerView.stickerCount - 1) {
                    arrayList[10].bringSelection = 0
                }
                if (stickerIndex <= 0) {
                    arrayList[11].bringSelection = 0
                }
            } else if ((activity.binding.textStickerView.currentSticker as DrawableSticker).altCategory == 1) {
                arrayList[9].bringSelection = -1
                arrayList[10].bringSelection = -1
                if (stickerIndex >= activity.binding.textStickerView.stickerCount - 1) {
                    arrayList[9].bringSelection = 0
                }
                if (stickerIndex <= 0) {
                    arrayList[10].bringSelection = 0
                }
            } else {
                arrayList[8].bringSelection = -1
                arrayList[9].bringSelection = -1
                if (stickerIndex >= activity.binding.textStickerView.stickerCount - 1) {
                    arrayList[8].bringSelection = 0
                }
                if (stickerIndex <= 0) {
                    arrayList[9].bringSelection = 0
                }
            }
            // Handler() uses the calling thread's Looper, so WorkSpaceUiTask(5) runs on that
            // thread 250 ms later, and only on this non-commit path.
            Handler().postDelayed(WorkSpaceUiTask(5, activity), 250)
        }
    }
}
