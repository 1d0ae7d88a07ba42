/*
 * Writes every bitmap held by a PreviewActivity to a PNG file in its save directory, after
 * clearing the activity's result paths and temp paths. Each bitmap is scaled to
 * WorkSpaceActivity's scaleWidth and scaleHeight, recycled, compressed at quality 100 and
 * registered with the media scanner, and its absolute path is added to resultPaths. When
 * useDraftPaths is set, file names come from the saved draft's JSON path list and existing files
 * with those names are replaced; otherwise each name uses the app name, the current time and the
 * bitmap index. After each file, SaveBitmapsTask runs to completion, and a false result sets
 * saveFailed.
 */
package com.prinoro.caro.activity

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinoro.caro.R
import app.util.BitmapScaler
import wd.b_2
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Type
import java.util.ArrayList

class SaveImagesFunction(private val activity: PreviewActivity, private val useDraftPaths: Boolean) : (String) -> Unit {
    override fun invoke(result: String) {
        val preview = activity
        val paths = preview.resultPaths
        val bitmaps = preview.bitmaps
        paths.clear()
        preview.tempPaths.clear()
        
        if (useDraftPaths) {
            val gson = Gson()
            val type: Type = object : TypeToken<ArrayList<String>>() {}.type
            // Parses the draft's pathList JSON into strings, and the !! throws if draftTable is
            // null. An empty list means nothing is saved, even when bitmaps exist.
            val pathList: ArrayList<String> = gson.fromJson(WorkSpaceActivity.draftTable!!.pathList, type)
            if (pathList.size > 0) {
                var i = 0
                val size = bitmaps.size
                while (i < size) {
                    val bitmap = bitmaps[i]
                    if (!activity.saveDirectory!!.exists()) {
                        activity.saveDirectory!!.mkdir()
                    }
                    
                    // Reuse the draft's file names where available
                    val fileBaseName: String = if (i <= pathList.size - 1) {
                        b_2.y(File(pathList[i]))
                    } else {
                        activity.getString(R.string.app_name) + "_" + System.currentTimeMillis() + "_"
                    }
                    // The name is stored on the activity, and the next line reads it back through
                    // activity.fileBaseName, which is the same object.
                    preview.fileBaseName = fileBaseName
                    
                    val saveFile = File(activity.saveDirectory.toString() + "/" + activity.fileBaseName + ".png")
                    // Deleting first means the file at the draft's name is replaced by the new
                    // render instead of being kept.
                    if (saveFile.exists()) {
                        saveFile.delete()
                    }
                    
                    if (!saveFile.exists()) {
                        FileOutputStream(saveFile).use { stream ->
                        val scaledBitmap = BitmapScaler.scaleBitmap(bitmap, WorkSpaceActivity.scaleWidth, WorkSpaceActivity.scaleHeight)
                        // Once the scaled copy exists, the source bitmap is recycled, so the
                        // bitmaps in the list cannot be drawn after this runs.
                        bitmap.recycle()
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.flush()
                        stream.close()
                        scaledBitmap.recycle()
                        }
                    }
                    
                    // Registers the new file with the media scanner so gallery apps can list it.
                    MediaScannerConnection.scanFile(activity, arrayOf(saveFile.toString()), null, MediaScanCallback())
                    paths.add(saveFile.absolutePath)
                    i++
                    val success = PreviewActivity.SaveBitmapsTask().execute(activity).get() as Boolean
                    if (!success) {
                        preview.saveFailed = true
                    }
                }
            }
        } else {
            var i = 0
            val size = bitmaps.size
            while (i < size) {
                val bitmap = bitmaps[i]
                if (!activity.saveDirectory!!.exists()) {
                    activity.saveDirectory!!.mkdir()
                }
                // Each name gets a fresh timestamp and, on the next line, the index i, so two
                // files written in the same millisecond still get different names.
                preview.fileBaseName = activity.getString(R.string.app_name) + "_" + System.currentTimeMillis() + "_"
                
                val saveFile = File(activity.saveDirectory.toString() + "/" + activity.fileBaseName + i + ".png")
                if (!saveFile.exists()) {
                    FileOutputStream(saveFile).use { stream ->
                    val scaledBitmap = BitmapScaler.scaleBitmap(bitmap, WorkSpaceActivity.scaleWidth, WorkSpaceActivity.scaleHeight)
                    bitmap.recycle()
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    stream.flush()
                    stream.close()
                    scaledBitmap.recycle()
                    }
                }
                
                MediaScannerConnection.scanFile(activity, arrayOf(saveFile.toString()), null, MediaScanCallback())
                paths.add(saveFile.absolutePath)
                i++
                val success = PreviewActivity.SaveBitmapsTask().execute(activity).get() as Boolean
                if (!success) {
                    preview.saveFailed = true
                }
            }
        }
    }
}
