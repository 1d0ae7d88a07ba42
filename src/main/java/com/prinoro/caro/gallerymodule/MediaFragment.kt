/*
 * Shows one folder's images in a three-column grid whose selection rules come from the host
 * MediaActivity. refresh either waits for the activity's loader while showing timed messages, or
 * fills the adapter from the loader by bucketId. MediaActivity.onMediaLoaded calls refresh again.
 * The toolbar shows the folder name while this page is shown and goes back to select_folder when
 * its view is destroyed.
 */
package com.prinoro.caro.gallerymodule

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRunnable
import app.callbacks.TaskRunner
import app.gallery.ImageAdapter
import app.selection.SelectionSet
import com.prinoro.caro.R

/** The images of one folder (arguments bucketId, folderName, folderPath), newest first. */
class MediaFragment : Fragment() {
    /**
     * e is the message text view, tvMediaMessage, used for both the waiting text and the
     * empty-folder text.
     */
    class Binding(val root: View, val recyclerView: RecyclerView, val e: AppCompatTextView)

    var binding: Binding? = null
    val handler = Handler(Looper.getMainLooper())
    /** 0 while the first waiting message shows, 1 after the second. */
    var messageStep = 0
    /** 0 loading, 1 shown, 2 still loading after both messages. */
    var state = 0
    /**
     * Chooses ActionRunnable with code 19 or TaskRunner with code 24, depending on messageStep.
     */
    val messageRunnable = Runnable {
        if (messageStep == 0) ActionRunnable(this, 19).run() else TaskRunner(this, 24).run()
    }
    private val adapter = ImageAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_media, container, false)
        binding = Binding(view, view.findViewById(R.id.rvMedia), view.findViewById(R.id.tvMediaMessage))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as MediaActivity
        activity.binding.toolbar.title = requireArguments().getString("folderName", "")
        adapter.selectedItems = SelectionSet(this)
        adapter.context = activity
        adapter.selectionMode = activity.isMultipleMode
        // maxSelection is at least 1, because MediaActivity coerces it.
        adapter.selectionLimit = activity.maxSelection
        adapter.images = ArrayList()
        binding!!.recyclerView.layoutManager = GridLayoutManager(activity, 3)
        binding!!.recyclerView.adapter = adapter
        refresh()
    }

    /** Shows the folder's images, or the waiting messages while the device is still being read. */
    fun refresh() {
        val binding = binding ?: return
        val loader = (requireActivity() as MediaActivity).mediaLoader
        // The pending message is removed first, so repeated refreshes never stack several of them.
        handler.removeCallbacks(messageRunnable)
        if (!loader.loaded) {
            state = 0
            messageStep = 0
            binding.e.visibility = View.VISIBLE
            binding.e.setText(R.string.dont_close)
            handler.postDelayed(messageRunnable, 7000L)
            return
        }
        state = 1
        // A missing bucketId reads as 0.
        adapter.images = loader.imagesOf(requireArguments().getLong("bucketId"))
        adapter.notifyDataSetChanged()
        // Example: zero images keeps the message visible with no_images_found, and any image hides
        // it.
        binding.e.visibility = if (adapter.images.isEmpty()) View.VISIBLE else View.GONE
        binding.e.setText(R.string.no_images_found)
    }

    override fun onDestroyView() {
        // Stops the timed message so it cannot run after the view is gone.
        handler.removeCallbacks(messageRunnable)
        (requireActivity() as MediaActivity).binding.toolbar.setTitle(R.string.select_folder)
        binding = null
        super.onDestroyView()
    }
}
