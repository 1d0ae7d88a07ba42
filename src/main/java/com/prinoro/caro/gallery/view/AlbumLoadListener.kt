/*
 * Takes the albums produced by the gallery scan and turns them into the picker's state and views.
 * onComplete first changes the owner fragment's lists: albums sorted by name, an all-photos album
 * put in front, photos ordered by file date with the newest first, and preselected ids flagged.
 * Only then does it post to the UI thread. There it attaches layout managers and adapters to the
 * image grid and the album list, and wires the done button, which returns the chosen paths as the
 * activity result.
 */
package com.prinoro.caro.gallery.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R
import com.prinoro.caro.gallery.model.Album
import com.prinoro.caro.gallery.model.GalleryData
import com.prinoro.caro.gallery.utils.scroll.FastScrollRecyclerView
import com.prinoro.caro.gallery.view.adapters.AlbumAdapter
import com.prinoro.caro.gallery.view.adapters.ImageGridAdapter
import java.io.File
import org.jetbrains.anko.runOnUiThread

/**
 * Callback for receiving albums to the fragment.
 */
class AlbumLoadListener (private val outer: GalleryLoadLambda): AlbumCallback{

    override fun onStart() {

    }

    override fun onComplete(albums: ArrayList<Album>) {
        albums.sortWith(compareBy<Album> { it.name })

        for (album in albums) {
            outer.owner.albums.add(album)
        }

        // The all-photos entry is inserted at index 0 after the loop, so it stays first whatever
        // the album names sort to.
        outer.owner.albums.add(0, Album(
            0, outer.owner.getString(R.string.all_photos), photos = outer.owner.photos)
        )

        /// sort it initially by date newest first
        outer.owner.photos.sortWith(compareByDescending<GalleryData> { File(it.path).lastModified() })

        // marking preselected images as selected on the grid
        for (id in outer.owner.selectedIds) {
            // Every photo whose id matches a preselected id is flagged, so all photos sharing that
            // id are marked; the cost is selectedIds times photos.
            for (photo in outer.owner.photos) {
                if (id == photo.id) {
                    photo.selected = true
                }
            }
        }

        // Views are touched only inside runOnUiThread; any exception here, such as the cast of ctx
        // to PickerActivity failing, is printed and the remaining setup steps are skipped.
        outer.owner.requireContext().runOnUiThread {
            try {
                val gallery = outer.owner.requireView().findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                gallery!!.layoutManager = outer.owner.glm

                val albumsRecycler = outer.owner.requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview)
                albumsRecycler!!.layoutManager = LinearLayoutManager(outer.owner.ctx)
                albumsRecycler.adapter = AlbumAdapter(outer.owner.activity, ArrayList(), outer.owner)

                gallery.adapter =this@AlbumLoadListener.outer.owner.photos.let {
                    ImageGridAdapter(
                        it, 0, (this@AlbumLoadListener.outer.owner.ctx as PickerActivity).columnCount, this@AlbumLoadListener.outer.owner
                    )
                }

                (gallery.adapter as ImageGridAdapter).setOnItemClickListener(ItemClickListener(outer.owner))

                albumsRecycler.visibility = View.GONE

                // Only photos that are both selected and checked are returned, in owner.photos'
                // order at the time of the tap.
                outer.owner.requireView().findViewById<AppCompatTextView>(R.id.done)!!.setOnClickListener {
                    val selectedPhotos =  ArrayList<GalleryData>()
                    outer.owner.photos.forEach{ photo ->
                        if (photo.selected && photo.checked) {
                            selectedPhotos.add(photo)
                        }
                    }

                    val paths = ArrayList<String>()
                    selectedPhotos.forEach{photo ->
                        paths.add(photo.path)
                    }

                    val intent = Intent()
                    intent.putStringArrayListExtra("paths", paths)

                    this@AlbumLoadListener.outer.owner.activity!!.setResult(Activity.RESULT_OK, intent)
                    this@AlbumLoadListener.outer.owner.activity!!.finish()
                }

                // showImages is called last, after both recyclers have their layout managers and
                // adapters.
                outer.owner.showImages()
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }
}
