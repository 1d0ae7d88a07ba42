/*
 * Reads every image row from MediaStore on a background thread and groups the images into albums
 * by parent folder name. invoke resets owner.albums and installs an AlbumLoadListener as
 * owner.albumListener before starting the async work. Each accepted row becomes a GalleryData that
 * is appended to the fragment's photos list and to its folder's Album. Rows whose file is missing,
 * or whose mime type is not JPEG or PNG, are dropped. The finally block reports completion with
 * whatever albums were built, even after an empty query or an error.
 */
package com.prinoro.caro.gallery.view

import android.provider.MediaStore
import com.prinoro.caro.gallery.model.Album
import com.prinoro.caro.gallery.model.GalleryData
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

class GalleryLoadLambda(val owner: PhotosFragment) : (AnkoAsyncContext<PhotosFragment>) -> Unit {
    override fun invoke(it: AnkoAsyncContext<PhotosFragment>) {

        owner.albums = ArrayList()
        owner.albumListener = AlbumLoadListener(this)

        it.doAsync {
            val source = owner.galleryLoader.source

            val albums = ArrayList<Album>()
            val addedAlbums = ArrayList<String>()

            val projection = arrayOf(MediaStore.Images.Media._ID,
                MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.TITLE,
                MediaStore.MediaColumns.MIME_TYPE)

            // No selection or sort order is given, so all external image rows are read in the
            // provider's order.
            var cursor = source.loader.fragment.requireContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, null
            )

            try {

                // photos not found due to some issue
                if(cursor == null || cursor.count <= 0) {
                    source.loader.fragment.listener.onStart()
                    return@doAsync
                }

                var file: File
                var imageDir: File

                if (cursor.moveToFirst()) {
                    var id = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    var filePath = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    var lastModified = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                    var title = cursor.getColumnIndex(MediaStore.Images.Media.TITLE)
                    var type = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)


                    do {

                        val imageId = cursor.getString(id)
                        val imagePath = cursor.getString(filePath)
                        val imageLastModified = cursor.getString(lastModified)
                        cursor.getString(title)
                        val imageType = cursor.getString(type)

                        // Checking for empty image folders
                        file = File(imagePath)
                        // A row is skipped when its path does not exist, or when the path is a
                        // directory that cannot be listed or is empty; an existing file or a
                        // non-empty directory passes. continue in a do-while still evaluates
                        // moveToNext, so the scan goes on.
                        if (file.exists()) {
                            if (file.isDirectory) {
                                if (file.listFiles() != null) {
                                    imageDir = File(imagePath)
                                    if (imageDir.listFiles().size == 0) {
                                        continue
                                    }
                                } else {
                                    continue
                                }
                            }
                        } else {
                            continue
                        }

                        var galleryData = GalleryData()
                        // The bucket is the parent folder's name, e.g. /sdcard/DCIM/Camera/a.jpg
                        // gives Camera, so folders with the same name in different places share
                        // one album.
                        galleryData.bucket = File(imagePath).parentFile.name
                        galleryData.path = imagePath
                        // toInt throws on a non-numeric id; like any exception in the loop, this
                        // ends the scan, and the albums built so far are still delivered from
                        // finally.
                        galleryData.id = imageId.toInt()
                        galleryData.type = 1
                        galleryData.dateAdded = imageLastModified

                        // album already exists: add the photo to it
                        if (addedAlbums.contains(galleryData.bucket)) {
                            // The mime check sits inside the predicate, so for a photo that is not
                            // JPEG or PNG no album matches and the photo is dropped even though
                            // its folder already has an album.
                            val album = albums.firstOrNull {
                                it.name == galleryData.bucket && (
                                    imageType.equals("image/jpeg", true) ||
                                    imageType.equals("image/png", true) ||
                                    imageType.equals("image/jpg", true))
                            }
                            if (album != null) {
                                galleryData.albumId = album.id

                                album.photos.add(galleryData)
                                source.loader.fragment.photos.add(galleryData)
                            } else {
                                //photo was not added to the album list, ignore it
                            }
                        } else {
                            var album = Album()
                            if (
                                imageType.equals("image/jpeg", true) ||
                                imageType.equals("image/png", true) ||
                                imageType.equals("image/jpg", true)) {
                                // A new album takes its first accepted photo's id as its own id
                                // and that photo's path as its cover.
                                album.id = galleryData.id
                                galleryData.albumId = album.id

                                album.name = galleryData.bucket
                                album.cover = galleryData.path

                                album.photos.add(galleryData)
                                source.loader.fragment.photos.add(galleryData)

                                albums.add(album)
                                // The folder name is recorded only when an album was actually
                                // created, so a folder whose first rows were rejected can still
                                // get an album from a later JPEG or PNG.
                                addedAlbums.add(galleryData.bucket!!)
                            }
                        }

                    } while (cursor.moveToNext())
                }

                cursor.close()

            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                cursor?.close()
                // This runs on success, early return and failure alike, so the listener always
                // receives a list, which may be empty or partial.
                source.loader.fragment.listener.onComplete(albums)
            }
        }
    }
}
