/*
 * Lists the picker's folders in a two-column grid, taken from the host MediaActivity's loader. A
 * broadcast of actionUpdateFolderCount carrying bucketId and add adjusts one folder's
 * selectedCount and redraws that cell. A main-thread runnable changes the title hint every 7 s.
 * The receiver and the runnable are tied to the view: they are registered or posted in
 * onViewCreated and removed in onDestroyView.
 */
package com.prinoro.caro.gallerymodule

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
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
import app.callbacks.RunnableDispatcher
import app.gallery.FolderAdapter
import app.util.AppConstants
import com.prinoro.caro.R
import com.prinoro.caro.activity.PickerItemClickListener
import com.prinoro.caro.gallerymodule.model.FolderItem

/** The picker's first page: the image folders, with how many images of each are picked. */
class FolderSelection : Fragment() {
    class Binding(val root: View, val tabTitle: AppCompatTextView, val recyclerView: RecyclerView)

    var binding: Binding? = null
    val handler = Handler(Looper.getMainLooper())
    /** 0: the next hint is "select a folder"; 1: the tap hint. */
    var step = 0
    /**
     * With step 0, work passes to RunnableDispatcher with code 23. Otherwise the tap hint is
     * restored, step goes back to 0, and the runnable reposts itself 7 s later.
     */
    val pendingRunnable: Runnable = Runnable {
        if (step == 0) RunnableDispatcher(this, 23).run()
        else {
            binding?.tabTitle?.setText(R.string.folder_tap_hint)
            step = 0
            handler.postDelayed(pendingRunnable, 7000L)
        }
    }
    private val adapter = FolderAdapter()

    /**
     * Casts the host to MediaActivity, so any other host throws ClassCastException.
     */
    val folders: ArrayList<FolderItem> get() = (getMediaActivity() as MediaActivity).mediaLoader.folders

    private val countReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val bucket = intent.getLongExtra("bucketId", -1)
            val index = folders.indexOfFirst { it.id == bucket }
            if (index < 0) return
            // Example: a folder with 2 picked becomes 3 with add=true, and 1 when add is missing
            // or false. A bucketId matching no folder is ignored.
            folders[index].selectedCount += if (intent.getBooleanExtra("add", false)) 1 else -1
            adapter.notifyItemChanged(index)
        }
    }

    fun getMediaActivity(): Activity = requireActivity()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_folder_selection, container, false)
        binding = Binding(view, view.findViewById(R.id.tvTabTitle), view.findViewById(R.id.rvFolders))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.folders = folders
        adapter.context = requireActivity()
        adapter.itemListener = PickerItemClickListener(this, 1)
        binding!!.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding!!.recyclerView.adapter = adapter
        binding!!.tabTitle.setText(R.string.folder_tap_hint)
        handler.postDelayed(pendingRunnable, 7000L)
        val filter = IntentFilter(AppConstants.actionUpdateFolderCount)
        // From API 33 the flag is passed, so broadcasts from other apps are not delivered to this
        // receiver; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) requireContext().registerReceiver(countReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else requireContext().registerReceiver(countReceiver, filter)
    }

    fun refresh() = adapter.notifyDataSetChanged()

    override fun onDestroyView() {
        handler.removeCallbacks(pendingRunnable)
        // This pairs with the registration in onViewCreated, one registration for each view.
        requireContext().unregisterReceiver(countReceiver)
        binding = null
        super.onDestroyView()
    }
}
