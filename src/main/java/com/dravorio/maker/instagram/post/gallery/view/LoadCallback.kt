/*
 * Takes the scanned albums, sorts them by name behind a leading all-photos album, sorts the shared
 * image list newest first and restores earlier selections, then wires the grid, album list and
 * confirm button on the UI thread. Pressing confirm returns the chosen paths to the calling
 * activity and finishes it.
 */
package com.dravorio.maker.instagram.post.gallery.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravorio.maker.instagram.R
import com.dravorio.maker.instagram.post.gallery.model.Album
import com.dravorio.maker.instagram.post.gallery.utils.scroll.FastScrollRecyclerView
import com.dravorio.maker.instagram.post.gallery.view.adapters.AlbumAdapter
import com.dravorio.maker.instagram.post.gallery.view.adapters.ImageGridAdapter
import org.jetbrains.anko.runOnUiThread

class LoadCallback(private val action: LoadImagesAction) :
    AlbumLoadListener {

    /**
     * Does nothing, because an empty scan still reaches onComplete with an empty list, so the
     * screen is built either way.
     */
    override fun onEmpty() {

    }

    override fun onComplete(albums: ArrayList<Album>) {


        // Called from the loader's finally block on its worker thread, so the list work here runs
        // off the UI thread and only view changes are posted below.
        with(action.fragment) {


            albums.sortWith(SortComparator(0))

            albumList.addAll(albums)

            // Inserted at index 0 after the name sort, so the all-photos entry stays first
            // whatever its name.
            albumList.add(0, Album(0, getString(R.string.all_photos), images = imageList))

            imageList.sortWith(SortComparator(1))

            // Each selected id is checked against every image, and an id with no matching image is
            // ignored.
            for (images in selectedIds) for (imgPath in imageList) if (images == imgPath.id) {

                imgPath.isSelected = true
            }

            requireContext().runOnUiThread {


                requireView()

                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                    .layoutManager = glm
                requireView()


                    .findViewById<RecyclerView>(R.id.albumsrecyclerview)
                    .layoutManager = LinearLayoutManager(ctx)


                requireView()


                    .findViewById<RecyclerView>(R.id.albumsrecyclerview)
                    .adapter = AlbumAdapter(
                        activity,
                        ArrayList(),
                        this@with
                    )


                requireView()

                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                    .adapter = ImageGridAdapter(
                        imageList,
                        0,
                        ((ctx as PickerActivity).maxSelectCount),
                        this@with
                    )


                (requireView()

                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                    .adapter as ImageGridAdapter)
                    .onItemClickListener = ImageClickListener(this@with)


                requireView()


                    .findViewById<RecyclerView>(R.id.albumsrecyclerview)
                    .visibility = View.GONE


                requireView()

                    .findViewById<AppCompatTextView>(R.id.confirm)
                    .setOnClickListener {

                        // Paths come out in the newest-first order of imageList, so three selected
                        // images with one of them disabled give two paths.
                        val imgPaths =

                            imageList.filter { it.isSelected && it.isEnabled }

                        val intent = Intent()

                        intent
                            .putStringArrayListExtra(
                                "paths",
                                imgPaths.mapTo(ArrayList<String>()) { it.photoUri }
                            )

                        // The activity!! call throws if the fragment is detached when confirm is
                        // pressed.
                        activity!!.setResult(
                            Activity.RESULT_OK,
                            intent
                        )

                        activity!!.finish()
                    }


                onGalleryLoaded()
            }
        }
    }
}
