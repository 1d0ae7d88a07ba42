/*
 * Captures the workspace as a bitmap and opens a preview screen with it. onPreExecute clears the
 * selection, recycles the old cached bitmap and hides overlay, color picker and image views before
 * the capture. doInBackground lays out the activity and captures the toolbar layout at the grid
 * size. onPostExecute stores the bitmap in WorkSpaceActivity's static fields, restores the views
 * and starts PreviewActivity or PreviewVideoActivity. isProcessing stays true from onPreExecute
 * until a non-null bitmap arrives.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import com.prinoro.caro.R
import com.prinoro.caro.base.CoroutineAsyncTask
import com.prinoro.caro.enums.ElementType
import com.telriro.premiumhelper.c_2
import imaging.BitmapCapture
import app.util.TemplateState

class PreviewBitmapTask(val activity: WorkSpaceActivity) : CoroutineAsyncTask<Void, Void, Bitmap>() {
    var bitmap: Bitmap? = null

    override fun onPreExecute() {
        val imageViews = activity.imageViews
        activity.isProcessing = true
        activity.binding.colorPickerView.visibility = View.GONE
        // The old cached bitmap is recycled before the reference is dropped; onPostExecute later
        // stores the new result in the same field.
        WorkSpaceActivity.cachedBitmap?.recycle()
        WorkSpaceActivity.cachedBitmap = null
        activity.binding.overlayView.visibility = View.GONE
        TemplateState.selectedIndex = -1
        WorkSpaceActivity.selectElement(activity, -1, false, false, 30)
        WorkSpaceActivity.updateElement(activity, -1, false, false, false, false, false, false, false, 510)
        activity.selectedElement = ElementType.NONE
        // Every element in the shared list is reset before capture, after selection was cleared
        // through selectedIndex and both helpers with -1.
        for (item in WorkSpaceActivity.elementList) {
            item.reset()
        }
        for (imageView in imageViews) {
            imageView.visibility = View.GONE
        }
        activity.updateViews()
    }

    override fun doInBackground(vararg voids: Void?): Bitmap? {
        try {
            // prepareLayout runs before capture; any exception here is logged and leaves bitmap
            // null, which onPostExecute treats as failure.
            activity.prepareLayout()
            val binding = activity.binding
            bitmap = BitmapCapture.capture(binding.toolbarLinearLayout, activity.gridRow, activity.gridColumn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The half-second sleep runs whether the capture succeeded or failed.
        Thread.sleep(500)
        return bitmap
    }

    override fun onPostExecute(result: Bitmap?) {
        try {
            if (result != null) {
                activity.isProcessing = false
                val imageViews = activity.imageViews
                WorkSpaceActivity.previewBitmap = result
                WorkSpaceActivity.cachedBitmap = result
                for (i in imageViews.indices) {
                    // Slots with a non-empty path stay hidden and empty slots show their image
                    // view again; pathList is read by image view index, so it needs at least as
                    // many entries as imageViews.
                    if (TemplateState.pathList[i].length > 0) {
                        imageViews[i].visibility = View.GONE
                    } else imageViews[i].visibility = View.VISIBLE
                }
                activity.binding.overlayView.visibility = View.VISIBLE
                activity.hideLoadingDialog()
                val intent = Intent(activity.getActivityContext(), if (activity.isVideo) PreviewVideoActivity::class.java else PreviewActivity::class.java)
                // Ratio and frames come from currentData when it is set, otherwise from
                // draftTable; with neither, those two extras are not added.
                if (WorkSpaceActivity.currentData != null) {
                    intent.putExtra("ratio", WorkSpaceActivity.currentData!!.ratio)
                    intent.putExtra("frames", WorkSpaceActivity.currentData!!.frames)
                } else if (WorkSpaceActivity.draftTable != null) {
                    intent.putExtra("ratio", WorkSpaceActivity.draftTable!!.templateRatio)
                    intent.putExtra("frames", WorkSpaceActivity.draftTable!!.frames)
                }
                intent.putExtra("gridRow", activity.gridRow)
                intent.putExtra("jsonTemplateWidth", WorkSpaceActivity.jsonTemplateWidth)
                intent.putExtra("jsonTemplateHeight", WorkSpaceActivity.jsonTemplateHeight)
                intent.putExtra("gridColumn", activity.gridColumn)
                c_2.d(activity.getActivityContext())
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                // On failure the loading dialog is hidden, a message is shown and the workspace
                // activity finishes.
                activity.hideLoadingDialog()
                Toast.makeText(activity, R.string.message_could_not_generate_preview, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // resetImage is hidden whether the preview opened, failed or threw.
            activity.binding.resetImage.visibility = View.GONE
        }
    }
}
