/*
 * Function object that opens MediaActivity to pick images for template slots and works out from
 * TemplateState how many images may be chosen. The crop request code turns on crop mode and limits
 * the pick to one image.
 */
package com.prinoro.caro.activity

import android.content.Intent
import app.util.TemplateState
import com.prinoro.caro.gallerymodule.MediaActivity

class WorkSpaceMediaLauncher(
    private val requestCode: Int,
    private val activity: WorkSpaceActivity
) : (String) -> Unit {

    override fun invoke(s: String) {
        val cropRequestCode = activity.cropRequestCode
        val hasSelectedIndex: Boolean
        var selectedCount: Int
        var limit: Int
        try {
            // count the slots that still have no path
            selectedCount = 0
            limit = TemplateState.pathList.size
            for (i in 0 until limit) {
                if (TemplateState.pathList[i] == "") {
                    selectedCount++
                }
            }
            hasSelectedIndex = TemplateState.selectedIndex != -1

            // If the selected slot already has a path, the pick replaces that one image, so the
            // limit is 1; if the selected slot is empty, the limit stays at the count of empty
            // slots.
            if (hasSelectedIndex) {
                if (TemplateState.pathList[TemplateState.selectedIndex].isNotEmpty()) {
                    selectedCount = 1
                }
            } else {
                val req = requestCode
                // With no slot selected, the limit is the empty-slot count, forced to 1 for crop
                // requests or when every slot is filled. For example, ["a", "", "", ""] gives 3
                // and multiple mode, while four filled slots give 1.
                if (req == cropRequestCode || selectedCount == 0) {
                    selectedCount = 1
                }
            }

            // isMultipleMode follows the final limit and is true only when more than one image may
            // be picked.
            activity.startActivityForResult(
                Intent(activity.getHostActivity(), MediaActivity::class.java)
                    .putExtra("isCropMode", requestCode == cropRequestCode)
                    .putExtra("maxSize", selectedCount)
                    .putExtra("requestCode", requestCode)
                    .putExtra("isMultipleMode", selectedCount > 1),
                requestCode
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
