/*
 * Loads the device's images and groups them into folders. reload checks the permission, queries
 * MediaStore for each image's id, path and bucket on a background thread, then posts the result to
 * the main thread. There it replaces images, rebuilds folders with one FolderItem per bucket, sets
 * loaded and calls activity.onMediaLoaded. This class writes folders, images and loaded only
 * inside that main-thread post, so code reading them on the main thread sees a finished load.
 * imagesOf filters the current images by bucket.
 */
package com.prinoro.caro.gallerymodule

import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.callbacks.RunnableDispatcher
import app.permission.MediaPermissions
import com.prinoro.caro.gallerymodule.model.FolderItem
import com.prinoro.caro.gallerymodule.model.ImageItem
import java.io.File

/** Reads the device's images by folder (newest first) off the main thread. */
class MediaLoader(private val activity: MediaActivity) {
    val folders = ArrayList<FolderItem>()
    val images = ArrayList<ImageItem>()
    var loaded = false

    /** Asks for the media permission first when it is missing. */
    fun reload() {
        // Without the permission the lists keep their previous contents and loaded is left
        // unchanged.
        if (!MediaPermissions.hasMediaPermission(activity)) {
            activity.requester.i()
            return
        }
        activity.binding.permissionLayout.visibility = View.GONE
        activity.binding.loadingView.visibility = View.VISIBLE
        // Each call starts its own thread. Two quick reloads each post a result, and the later
        // post replaces the lists again.
        Thread {
            val found = query()
            Handler(Looper.getMainLooper()).post {
                images.clear()
                images.addAll(found)
                folders.clear()
                // groupBy keeps the order of first appearance, and found is sorted newest first.
                // So folders are ordered by their newest image, and each list's first element is
                // that bucket's newest image.
                for ((bucket, list) in found.groupBy { it.bucketId }) {
                    val first = list[0]
                    // A path with no parent directory gives an empty folder name and path.
                    val dir = File(first.path).parentFile
                    folders.add(FolderItem(bucket, dir?.name ?: "", dir?.path ?: "", first.path).also {
                        it.count = list.size
                        // Counts the activity's selected images in this bucket: with 3 selected
                        // and 2 of them here, selectedCount is 2.
                        it.selectedCount = activity.selectedImages.count { s -> s.bucketId == bucket }
                    })
                }
                loaded = true
                activity.onMediaLoaded()
                // Posting this separately means it runs after onMediaLoaded has returned and after
                // any messages already queued.
                Handler(Looper.getMainLooper()).post(RunnableDispatcher(activity, 22))
            }
        }.start()
    }

    /**
     * Returns a new list, so a caller can change it without touching images; an unknown bucket
     * gives an empty list.
     */
    fun imagesOf(bucketId: Long): ArrayList<ImageItem> = ArrayList(images.filter { it.bucketId == bucketId })

    private fun query(): List<ImageItem> {
        val list = ArrayList<ImageItem>()
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID)
        try {
            activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
                while (c.moveToNext()) {
                    // Rows with a null path are skipped, and rows whose file is gone from disk are
                    // dropped.
                    val path = c.getString(1) ?: continue
                    if (File(path).exists()) list.add(ImageItem(c.getLong(0), path, c.getLong(2)))
                }
            }
        } catch (e: Exception) {
            // A failure ends the scan, but the images read before it are still returned; a null
            // cursor gives an empty list.
            e.printStackTrace()
        }
        return list
    }
}
