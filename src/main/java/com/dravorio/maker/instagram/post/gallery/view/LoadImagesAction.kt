/*
 * Sets up the fragment's album list and LoadCallback listener before starting the scan, because
 * every result is reported through that listener. The worker walks the external image rows once
 * and keeps existing JPEG and PNG files. It appends each one to its folder's Album and to the
 * fragment's flat imageList. Finally it closes the cursor and hands the albums to onComplete,
 * whether the scan ended normally, found nothing or failed partway.
 */
package com.dravorio.maker.instagram.post.gallery.view

import android.database.Cursor
import android.provider.MediaStore
import com.dravorio.maker.instagram.post.gallery.model.Album
import com.dravorio.maker.instagram.post.gallery.model.GalleryData
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

/**
 * Reads the device images in the background and groups them into albums by parent folder.
 */
class LoadImagesAction(val fragment: PhotosFragment) :
    (AnkoAsyncContext<PhotosFragment>) -> Unit {


    override fun invoke(p1: AnkoAsyncContext<PhotosFragment>) {


        fragment.albumList = ArrayList<Album>()

        fragment.listener = LoadCallback(this)


        p1.doAsync {


            with(fragment) {


                val loadContext = requireContext()

                val loadListener = listener

                val imageLoader = presenter.imageLoader

                val albumsList = ArrayList<Album>()

                // Holds the names of albums already created and is checked before albumsList, so a
                // second image from the same folder joins the existing album instead of making a
                // new one.
                val cachedAlbums = ArrayList<String>()


                val projection = arrayOf(


                    MediaStore.MediaColumns._ID,

                    MediaStore.MediaColumns.DATA,

                    MediaStore.MediaColumns.DATE_ADDED,

                    MediaStore.MediaColumns.TITLE,

                    MediaStore.MediaColumns.MIME_TYPE
                )
                val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI


                // No selection or sort order is passed, so every external image row comes back in
                // the provider's default order. The album order is set later by the name sort in
                // the callback.
                val cursor: Cursor?

                cursor = imageLoader.presenter.fragment.requireContext().contentResolver
                    .query(images, projection, null, null, null)



                try {


                    // A null or empty cursor skips the loop and calls onEmpty, and the finally
                    // block then still calls onComplete with the empty list.
                    if ((cursor != null) && (cursor.count > 0)) {


                        val colIdIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)

                        val colDataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)

                        val colDateAddedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)

                        val colTitleIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)

                        val colMimeTypeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)


                        // Take rows Camera/a.jpg with id 5, Camera/b.png with id 9 and
                        // Camera/c.gif with id 12. Row a creates album Camera with id 5, row b
                        // joins it with albumId 5, and row c is dropped by the MIME check, leaving
                        // one album of two images.
                        if (cursor.moveToFirst()) do {


                            val imageCollectionId = cursor.getString(colIdIndex)

                            val imagePath = cursor.getString(colDataIndex)

                            val mimeType = cursor.getString(colMimeTypeIndex)

                            val dateAdded = cursor.getString(colDateAddedIndex)

                            val imageTitle = cursor.getString(colTitleIndex)


                            val childFile = File(imagePath)


                            if (childFile.exists()) {


                                // A directory path passes only if listing it gives at least one
                                // entry, while an ordinary file always passes.
                                if (if (childFile.isDirectory)
                                        (childFile.listFiles() != null)
                                                &&
                                                (!childFile.listFiles().isNullOrEmpty())
                                    else true) {


                                    val galleryData = GalleryData()


                                    val albumDirectory = File(imagePath).parentFile

                                    // Only the folder's name is kept, not its path, so folders
                                    // with the same name in different places share one album.
                                    val albumDirPath = albumDirectory.name


                                    galleryData.albumName = albumDirPath


                                    galleryData.photoUri = imagePath


                                    // The toInt call throws on a non-numeric id, and that ends the
                                    // whole scan through the catch below rather than skipping one
                                    // row.
                                    galleryData.id = imageCollectionId.toInt()


                                    galleryData.mediaType = 1


                                    galleryData.dateAdded = dateAdded



                                    if (cachedAlbums.contains(galleryData.albumName)) {


                                        var currentAlbum: Album? = null

                                        for (alb in albumsList) if (alb.name == galleryData.albumName) currentAlbum = alb


                                        if (currentAlbum != null) {


                                            // The comparison ignores case, so IMAGE/PNG also
                                            // passes. Any other type, such as image/gif, is left
                                            // out of both the album and imageList.
                                            if ((mimeType.equals(
                                                    "image/jpeg",
                                                    true
                                                ))
                                                || (mimeType.equals(
                                                    "image/png",
                                                    true
                                                ))
                                                || (mimeType.equals(
                                                    "image/jpg",
                                                    true
                                                ))
                                            ) {


                                                galleryData.albumId = currentAlbum.id


                                                currentAlbum.images.add(galleryData)


                                                imageLoader.presenter.fragment.imageList.add(galleryData)
                                            }
                                        }

                                    } else {



                                        // A new album is made only by an image that passes the
                                        // MIME check, so a folder holding only other types never
                                        // appears.
                                        if ((mimeType.equals(
                                                "image/jpeg",
                                                true
                                            ))
                                            || (mimeType.equals(
                                                "image/png",
                                                true
                                            ))
                                            || (mimeType.equals(
                                                "image/jpg",
                                                true
                                            ))
                                        ) {


                                            val newAlbum =

                                                Album()

                                            // The album takes the id of its first image, and that
                                            // id also becomes the albumId of every later image in
                                            // it.
                                            newAlbum
                                                .id = galleryData.id

                                            galleryData
                                                .albumId = newAlbum.id

                                            newAlbum.name = galleryData.albumName

                                            newAlbum.coverPath = galleryData.photoUri

                                            newAlbum
                                                .images.add(galleryData)

                                            imageLoader.presenter.fragment.imageList.add(galleryData)

                                            albumsList.add(newAlbum)

                                            cachedAlbums.add(galleryData.albumName)
                                        }
                                    }
                                }
                            }



                        } while (cursor.moveToNext())


                    } else
                        imageLoader.presenter.fragment.listener
                            .onEmpty()
                } catch (e: Exception) {


                    // Any exception stops the loop, but the albums gathered up to that row are
                    // still delivered by the finally block.
                    e
                        .printStackTrace()

                } finally {

                    cursor?.close()

                    // Runs on the worker thread for every outcome, which is why LoadCallback posts
                    // its view work to the UI thread.
                    imageLoader.presenter.fragment.listener
                        .onComplete(albumsList)
                }


            }
        }
    }
}
