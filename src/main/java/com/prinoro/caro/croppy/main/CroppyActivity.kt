/*
 * Hosts ImageCropFragment, creating it only when the container holds none, and on each onCreate
 * wires its cancel callback and its crop result. A cropped bitmap is compressed to the request's
 * destination file on a worker thread. The result intent is then set on the main thread.
 */
package com.prinoro.caro.croppy.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prinoro.caro.R
import com.prinoro.caro.croppy.cropview.CropView
import com.prinoro.caro.croppy.ui.ImageCropFragment
import java.io.File

/**
 * Crops the picture of the CropRequest under "KEY_CROP_REQUEST" and returns "path" (the cropped file),
 * "originalImagepath", "isReplace" and "isFromStorage".
 */
class CroppyActivity : AppCompatActivity() {
    var originalImagePath = ""
    private lateinit var request: CropRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_croppy)
        // The request extra must be present; a missing one throws here.
        request = intent.getParcelableExtra(ImageCropFragment.KEY_CROP_REQUEST)!!
        originalImagePath = (request as? CropRequest.Manual)?.sourceFile?.absolutePath ?: ""
        // After recreation the existing fragment is reused, and the lambdas below are set again,
        // since they are not saved with it.
        val fragment = supportFragmentManager.findFragmentById(R.id.croppyContainer) as ImageCropFragment?
            ?: ImageCropFragment.newInstance(request).also {
                supportFragmentManager.beginTransaction().add(R.id.croppyContainer, it).commitNow()
            }
        fragment.callback = {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        fragment.onCropped = { data -> save(data, fragment) }
    }

    private fun save(data: CropView.CroppedData, fragment: ImageCropFragment) {
        // With no cropped bitmap the screen ends without a result being set.
        val bitmap = data.bitmap ?: return finish()
        val file = request.destinationFile
        // Only a png extension, in any letter case, gives PNG; every other name is written as JPEG
        // at quality 95.
        val format = if (file.extension.equals("png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        Thread {
            val saved = try {
                file.parentFile?.mkdirs()
                file.outputStream().use { bitmap.compress(format, 95, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Back on the main thread: success returns the file, while failure hides the progress
            // row and shows the action row again if the view still exists.
            Handler(Looper.getMainLooper()).post { 
                if (saved) onSaved(file)
                else fragment.binding?.let { it.progressLayout.visibility = View.GONE; it.actionLayout.visibility = View.VISIBLE }
            }
        }.start()
    }

    private fun onSaved(result: File) {
        setResult(Activity.RESULT_OK, Intent().putExtra("path", result.absolutePath)
            .putExtra("originalImagepath", originalImagePath)
            .putExtra("isReplace", request.isReplace)
            .putExtra("isFromStorage", request.isFromStorage))
        finish()
    }
}
