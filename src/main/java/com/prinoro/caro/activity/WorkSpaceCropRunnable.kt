/*
 * Runnable used by WorkSpaceActivity that either clears the current sticker selection or starts
 * cropping the selected sticker's image. With resetMode true, it deselects the sticker and leaves
 * edit mode, but only if the text sticker view holds a sticker. Otherwise, when a sticker is
 * selected, it builds a content Uri for the image and creates an output file. It then packs both
 * into a manual crop request and launches CroppyActivity for a result. keepAspect goes into the
 * request unchanged.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import com.prinoro.caro.base.App
import com.prinoro.caro.croppy.main.CropRequest
import com.prinoro.caro.croppy.main.CroppyActivity
import com.prinoro.caro.croppy.main.StorageType
import com.prinoro.caro.croppy.util.file.FileExtension
import com.prinoro.caro.croppy.util.file.OutputFileFactory
import com.prinoro.caro.croppy.util.file.OutputFileSpec
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.util.FileUtils
import java.io.File

class WorkSpaceCropRunnable(
    private val resetMode: Boolean,
    private val activity: WorkSpaceActivity,
    private val keepAspect: Boolean
) : Runnable {
    override fun run() {
        if (resetMode) {
            try {
                // With no sticker present, nothing is reset and run ends without any effect.
                if (activity.binding.textStickerView.hasSticker()) {
                    activity.clearSelection(-1)
                    activity.resetStickerProperties(-1)
                    activity.selectedSticker = null
                    activity.setEditMode(false)
                    activity.currentElement = ElementType.NONE
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        } else if (activity.selectedSticker != null) {
            // An edited image is cropped in preference to the original; an empty editedPath falls
            // back to sourcePath.
            val sourceFile: File = if (activity.selectedSticker!!.editedPath.length > 0) {
                File(activity.selectedSticker!!.editedPath)
            } else {
                File(activity.selectedSticker!!.sourcePath)
            }
            val uriForFile = FileProvider.getUriForFile(
                activity.applicationContext,
                "com.scroll.post.for.instagram.panorama.caro.provider",
                sourceFile
            )
            val extension = FileUtils.getExtension(sourceFile)
            // The output file is named with the current time in milliseconds, and its format
            // follows the source: "JPG" or "jpeg" in any letter case gives JPEG, and every other
            // extension, such as "webp", gives PNG.
            val file = OutputFileFactory.create(
                OutputFileSpec(
                    StorageType.INTERNAL,
                    System.currentTimeMillis().toString(),
                    if (extension.equals("jpg", ignoreCase = true) || extension.equals(
                            "jpeg",
                            ignoreCase = true
                        )
                    ) FileExtension.JPEG else FileExtension.PNG
                ), App.getInstance().getApplicationContext()
            )
            val cropRequest: CropRequest.Manual =
                CropRequest.Manual(uriForFile!!, sourceFile, file, activity.cropRequestCode, keepAspect)
            val startForResultCrop = activity.getHostActivity()
            // The request travels as a Parcelable under "KEY_CROP_REQUEST", and its own request
            // code starts the activity, so the result comes back under that code.
            Intent(startForResultCrop, CroppyActivity::class.java).putExtras(
                Bundle().also {
                    it.putParcelable(
                        "KEY_CROP_REQUEST",
                        cropRequest
                    )
                }
            ).let { startForResultCrop.startActivityForResult(it, cropRequest.requestCode) }
        }
    }
}
