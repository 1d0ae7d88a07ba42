/*
 * Shows the stickers stored in StickerTable as a two-column grid, highest id first. Picking one
 * returns its path and isColor flag to the calling activity with RESULT_OK, unless it is paid and
 * the app is not pro, in which case CaroProActivity opens instead. onViewCreated creates a fresh
 * SupervisorJob, registers a receiver for the reload and refresh actions, then loads the list.
 * onDestroyView cancels that job and unregisters the receiver, so those two steps stay paired
 * across view lifetimes. loadStickers refills the shared stickers list and rebuilds the layout
 * manager, adapter and scroll listener; the click handler and receiver read that list, and the
 * scroll callbacks drive the host StickersActivity's star button and app bar elevation.
 */
package com.prinoro.caro.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.RecyclerBinding

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import adapters.StickerAdapter
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.activity.ItemClickDispatcher
import com.prinoro.caro.activity.StickersActivity
import com.reactiveandroid.query.Select
import com.prinoro.caro.activity.CaroProActivity
import com.prinoro.caro.base.App as MyApplication
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.enums.AdapterItemTypes
import com.prinoro.caro.utils.BroadcastActions

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class DownloadedStickersFragment : BaseFragment(), CoroutineScope {
    private var adapter: StickerAdapter? = null
    /**
     * Assigned only in onViewCreated; reading coroutineContext or calling onDestroyView before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var job: Job
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    /**
     * Filled by loadStickers and passed to each new StickerAdapter. The click handler indexes it
     * by adapter position, so its order must match what the adapter shows.
     */
    private val stickers = ArrayList<StickerTable>()
    private val receiver: BroadcastReceiver = StickerActionReceiver()
    /**
     * Prevents registering twice, and prevents unregistering a receiver that is not registered,
     * which throws IllegalArgumentException.
     */
    private var isReceiverRegistered = false

    // The members the program's dispatchers name on this tab (ItemClickDispatcher, RunnableDispatcher 10, AdapterItemClickListener 2).
    fun e(): Activity? = activity
    /**
     * Both getters return the same backing list under two names.
     */
    val downloadedStickers get() = stickers
    val stickerList get() = stickers
    /**
     * Built anew on every access from the current view, and null once the view is gone.
     */
    val binding get() = view?.let { RecyclerBinding(it.findViewById(R.id.recyclerViewStickersDownloaded), it.findViewById(R.id.textViewEmptyStickersDownloaded)) }

    /**
     * Accepts every exception passed to it and does nothing with it.
     */
    class CoroutineErrorHandler(key:CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stickers, container, false)
    }

    override fun onDestroyView() {
        // Cancelling first stops coroutines launched in this scope together with the view.
        job.cancel()
        if (isReceiverRegistered) {
            requireActivity().unregisterReceiver(receiver)
            isReceiverRegistered = false
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A cancelled job cannot host new coroutines, so each new view gets its own job to replace
        // the one cancelled in onDestroyView.
        job = SupervisorJob()

        if (!isReceiverRegistered) {
            val filter = IntentFilter()
            filter.addAction(BroadcastActions.ACTION_RELOAD_STICKERS)
            filter.addAction(BroadcastActions.ACTION_REFRESH_ADAPTER)
            // Both actions are handled by StickerActionReceiver: reload re-queries the table, and
            // refresh only redraws.
            requireContext().registerReceiver(receiver, filter)

            isReceiverRegistered = true
        }

        loadStickers()
        // The add-own-sticker button is forwarded to ItemClickDispatcher with this fragment and 2,
        // a null parent, position 0 and id 0.
        view.findViewById<View>(R.id.btnAddOwnSticker).setOnClickListener { ItemClickDispatcher(this, 2).onItemClick(null, it, 0, 0L) }
    }

    /**
     * The star is hidden while the first visible item is below position 15 and shown from 15 up;
     * position 20 shows it. A result of -1, as with an empty grid, leaves it unchanged. Errors,
     * including a missing layout manager hitting !!, are printed.
     */
    fun updateScrollFab() {
        try {
            if (view?.findViewById<View>(R.id.recyclerViewStickersDownloaded) != null) {
                val stickerList = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewStickersDownloaded)
                val mLayoutManager = stickerList.layoutManager as androidx.recyclerview.widget.GridLayoutManager?
                val pastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()
                if (pastVisibleItems != -1) {
                    if (pastVisibleItems < 15) {
                        val fab = (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star)
                        fab.hide()
                    } else {
                        val fab = (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star)
                        fab.show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateToolbarElevation() {
        try {
            if (view?.findViewById<View>(R.id.recyclerViewStickersDownloaded) != null) {
                // The elevation change is posted to the UI thread, so this method can be called
                // from any thread.
                requireActivity().runOnUiThread {
                    if (stickers.size > 0) {
                        // Elevation follows the scroll offset: offset/8 up to 64, then a fixed 8f.
                        // Offset 40 gives 5f, and offset 7 gives 0f because of integer division.
                        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewStickersDownloaded).computeVerticalScrollOffset() > 64) {
                            val appBarLayout = (requireActivity() as StickersActivity).findViewById<AppBarLayout>(R.id.app_bar_layout)
                            appBarLayout.elevation = 8f
                        } else {
                            val appBarLayout = (requireActivity() as StickersActivity).findViewById<AppBarLayout>(R.id.app_bar_layout)
                            appBarLayout.elevation = (requireView().findViewById<RecyclerView>(R.id.recyclerViewStickersDownloaded).computeVerticalScrollOffset() / 8).toFloat()
                        }
                    } else {
                        val appBarLayout = (requireActivity() as StickersActivity).findViewById<AppBarLayout>(R.id.app_bar_layout)
                        appBarLayout.elevation = 0f
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs a live view, since requireView throws otherwise; that exception and any other is
     * caught by the outer catch. Each call rebuilds the grid from a fresh query.
     */
    private fun loadStickers() {
        try {
            this.stickers.clear()

            var downloadedList = ArrayList<StickerTable>()
            try {
                // A failed query or failed cast leaves the empty list, which then shows the "no
                // stickers" text.
                downloadedList = Select.from(StickerTable::class.java)
                                .orderBy("id DESC")
                                .fetch() as ArrayList<StickerTable>
            } catch (e: Exception) {
                e.printStackTrace()
            }

            this.stickers.addAll(downloadedList)

            if (stickers.size == 0) {
                requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyStickersDownloaded).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyStickersDownloaded).text = getString(R.string.no_stickers_found)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyStickersDownloaded).visibility = View.GONE
            }

            // The grid has two columns, with vertical scrolling reported as allowed.
            val columns = 2
            val mLayoutManager = object : androidx.recyclerview.widget.GridLayoutManager(requireActivity(), columns, androidx.recyclerview.widget.RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }

            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewStickersDownloaded).layoutManager = mLayoutManager

            // Each load replaces the last load's scroll listeners instead of adding more.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStickersDownloaded).clearOnScrollListeners()
            // The adapter gets the shared list, the recycler, the downloaded item type, the
            // activity's star button and the same 15 used by the scroll callbacks.
            adapter = StickerAdapter(
                    requireActivity(),
                    stickers, requireView().findViewById(
                    R.id.recyclerViewStickersDownloaded),
                    AdapterItemTypes.TYPE_STICKER_DOWNLOADED,
                    (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star),
                    15)

            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewStickersDownloaded).adapter = adapter
            adapter?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    try {
                        // Example: paid 1 in free mode opens the pro screen. paid 0, or a pro
                        // user, returns the sticker instead.
                        if (!MyApplication.getInstance().isPro() && stickers[position].paid != 0) {
                            // app is in free mode, but a pro sticker was clicked.
                            val intent = Intent(requireActivity(), CaroProActivity::class.java)
                            startActivity(intent)
                        } else {
                            // PRO is purchased/sticker is free.
                            val resultIntent = Intent()
                            resultIntent.putExtra("stickerPath", stickers[position].path)
                            resultIntent.putExtra("isColor", stickers[position].isColor)

                            // The calling activity receives stickerPath and isColor as extras;
                            // finish closes the sticker picker.
                            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                            requireActivity().finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            // Both callbacks read the first visible position from the current layout manager. They
            // act only when the star button exists, and any exception is printed.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStickersDownloaded).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    try {
                        var mLayoutManager = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewStickersDownloaded).layoutManager as androidx.recyclerview.widget.GridLayoutManager?
                        val pastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()
                        if ((requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star) != null) {
                            if (pastVisibleItems != -1) {
                                // At or above 15, show() is called and the method returns; otherwise
                                // hide() runs. The check on -1 skips both.
                                if (pastVisibleItems < 15) {
                                } else {
                                    (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star).show()
                                    return
                                }
                            }
                            if (pastVisibleItems != -1) {
                                (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star).hide()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Unlike onScrollStateChanged, this also updates the toolbar elevation on every
                // scroll step.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        var mLayoutManager = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewStickersDownloaded).layoutManager as androidx.recyclerview.widget.GridLayoutManager?
                        val pastVisibleItems = mLayoutManager!!.findFirstVisibleItemPosition()
                        if ((requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star) != null) {
                            if (pastVisibleItems != -1) {
                                if (pastVisibleItems < 15) {
                                    (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star).hide()
                                } else {
                                    (requireActivity() as StickersActivity).findViewById<FloatingActionButton>(R.id.star).show()
                                }
                            }
                        }
                        updateToolbarElevation()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            (requireActivity() as StickersActivity).findViewById<AppBarLayout>(R.id.app_bar_layout).elevation = 0f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Coroutines in this scope run on the main thread and are children of the current view's job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * It is an inner class, so it can reach loadStickers and adapter. Intents without an action
     * match neither branch and are ignored.
     */
    inner class StickerActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                try {
                    val action = intent.action
                    if (action == BroadcastActions.ACTION_RELOAD_STICKERS) {
                        loadStickers()
                    } else if (action == BroadcastActions.ACTION_REFRESH_ADAPTER) {
                        // Redraws the current list without re-querying, and is skipped before the
                        // first load has created an adapter.
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
