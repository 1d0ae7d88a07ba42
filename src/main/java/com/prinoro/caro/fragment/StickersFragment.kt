/*
 * Shows the stickers of one category in a three-column grid inside StickersActivity and hands the
 * chosen sticker's path back to the calling activity. On inflation it binds the list and
 * empty-text views, registers a broadcast receiver and creates the coroutine Job while initialized
 * is false, then reads the category from the arguments and calls loadStickers. loadStickers parses
 * a cached JSON response, then its finally block calls buildCategoryMap, which can replace the
 * list with covers from a raw resource grouped by subcategory id. Both feed showStickers, which
 * refills the shared stickers list, builds the adapter and grid on first use, and attaches a
 * scroll listener that drives the activity's scroll-to-top button and app bar elevation.
 * onDestroyView cancels the Job, unregisters the receiver and drops the adapter and binding, so
 * the next inflation sets all of them up again.
 */
package com.prinoro.caro.fragment

import adapters.StickerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import app.callbacks.RunnableDispatcher
import app.dispatch.DispatchRunnable
import app.util.AppConstants
import app.util.ImageUrls
import app.util.StartupCache
import app.util.UiUtils
import binding.RecyclerBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActivityClickListener
import com.prinoro.caro.activity.AdapterItemClickListener
import com.prinoro.caro.activity.StickersActivity
import com.prinoro.caro.base.BaseCoroutineTask
import com.prinoro.caro.base.BaseStubFragment
import com.prinoro.caro.db.StickerCategoryTable
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.prinoro.caro.model.AllCoverResponse
import com.prinoro.caro.model.DataBean
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class StickersFragment : BaseStubFragment(), CoroutineScope {
    /**
     * Parent of coroutineContext; being lateinit, reading it before onContentViewInflated has run
     * once throws UninitializedPropertyAccessException.
     */
    private lateinit var job: Job

    var adapter: StickerAdapter? = null
    var category: DataBean? = null
    /**
     * Passed to StickerAdapter only when the adapter is constructed, so a later change does not
     * reach an existing adapter.
     */
    private var bgColor:String = ""
    var binding3: RecyclerBinding? = null
    /**
     * The one list instance handed to the StickerAdapter constructor; loadStickers and
     * showStickers clear and refill it rather than replacing it.
     */
    val stickers = ArrayList<Any>()
    /**
     * Kept so showStickers can remove the previous listener before adding a new one; without this,
     * each refill would stack another listener on the same RecyclerView.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun getStubLayoutResource(): Int {
        showProgress = false
        return R.layout.recycler_view
    }

    override fun onContentViewInflated(view: View) {
        // Throws with the resource name when the layout lacks the id, instead of failing later on
        // a null view.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        val tvNoData = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNoData)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvNoData))
        binding3 = RecyclerBinding(recyclerView, tvNoData)

        // Guarded by initialized, which onDestroyView resets, so registration and the Job happen
        // once per view and stay paired with the unregister and cancel there.
        if (!initialized) {
            job = Job()
            val intent = IntentFilter()
            intent.addAction(AppConstants.actionCheckInternet)
            intent.addAction(AppConstants.actionPremiumPurchased)
            requireActivity().registerReceiver(this@StickersFragment.stickerReceiver, intent, 4)
            initialized = true
        }

        bgColor = requireArguments().getString("bg_color","")
        // The sticker screen's first tab gives no "item": that page lists no category.
        category = requireArguments().getSerializable("item") as DataBean?

        if(category?.bg_color!=null){
            // bgColor ends up as the category's bg_color, or empty when the category or its colour
            // is null.
            bgColor = category?.bg_color!!
        } else {
            bgColor = ""
        }

        // Without a category nothing is loaded: the list stays empty and no adapter or scroll
        // listener is created.
        if(category!=null) {
            val categoryId = this.category?.id.toString()

            var category: StickerCategoryTable? = null
            try {
                category = Select.from(StickerCategoryTable::class.java)
                    .where("serverId='" + categoryId + "'").fetchSingle()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            loadStickers()
        }

        // The click listener is set again on every inflation, replacing any earlier one on the
        // same button.
        val btnAdd: FloatingActionButton = (baseActivity as StickersActivity).binding.fabScrollTop
        btnAdd.setOnClickListener(ActivityClickListener(this, 7))
    }

    override fun setLoading(loading: Boolean) {
        // Repeated calls with an unchanged value return at once, so only a real change posts a
        // delayed runnable.
        if (this.dialogEnabled == loading) {
            return
        }
        this.dialogEnabled = loading
        var view: View? = null
        var view2: View? = null
        if (loading) {
            val textView: AppCompatTextView? = binding3?.tvNoData
            if (textView != null) {
                view = textView
            }
            if (view != null) {
                val textView2: AppCompatTextView? = binding3?.tvNoData
                if (textView2 != null) {
                    view2 = textView2
                }
                view2!!.visibility = 8
            }
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread.
            Handler().postDelayed(RunnableDispatcher(this, 12), 500L)
            return
        }
        val textView3: AppCompatTextView? = binding3?.tvNoData
        if (textView3 != null) {
            view = textView3
        }
        if (view != null) {
            val textView4: AppCompatTextView? = binding3?.tvNoData
            if (textView4 != null) {
                view2 = textView4
            }
            view2!!.visibility = View.GONE
        }
        try {
            // The not-loading path waits 2000 ms, against 500 ms for the loading path above.
            Handler().postDelayed(DispatchRunnable(this, 5), 2000L)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun loadStickers() {
        try {
            // A null category throws here; the catch logs it and the finally block still runs
            // buildCategoryMap, which checks for null itself.
            val categoryId = category!!.id

            // The key is built from the category id, so id 12 reads "RESPONSE_ALL_STICKERS_12"; a
            // missing key yields null and the !! throws into the catch below.
            val response =
                storeUserData1.getString("RESPONSE_ALL_STICKERS_$categoryId")!!
            // Cleared and notified before parsing, so a failed or empty parse leaves an empty grid
            // rather than the previous category's stickers.
            stickers.clear()
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            if (response.isNotEmpty()) {
                val allCategories = UiUtils.getGson().fromJson(
                    response, AllCoverResponse::class.java
                ) as AllCoverResponse

                showStickers(allCategories.data)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, so covers from the raw resource replace whatever the cached
            // response showed whenever the map has an entry for this category.
            buildCategoryMap()
        }
    }

    fun buildCategoryMap() {
        if (category != null) {
            val catId = category!!.id

            val subCatResponse = StartupCache.subCategoriesResponse

            val context = requireContext()
            // A shared map in StartupCache, so the raw resource is parsed once and later fragments
            // reuse the result.
            val map = StartupCache.pictureEffects

            // Load covers from raw resource only once
            if (map.isEmpty()) {
                val response = UiUtils.getGson().fromJson(
                    StartupCache.readRawResource(context, R.raw.new_covers),
                    AllCoverResponse::class.java
                ) as AllCoverResponse
                map.clear()

                // Inverts the data: each top-level entry is added under every subcategory id it
                // lists, so an entry listing ids 3 and 5 appears in both lists.
                for (category in response.data) {
                    for (subCat in category.elementcategories) {
                        map.getOrPut(subCat.id) { ArrayList() }.add(category)
                    }
                }
            }

            // With no entry for this id the list filled by loadStickers is kept.
            val foundList = map[catId]
            if (foundList != null) {
                showStickers(foundList)
            }
        }

        // The empty-text view ends hidden here, which overrides the visible state showStickers
        // sets for an empty list.
        val textView: AppCompatTextView? = binding3?.tvNoData
        if (textView != null) {
            val textView2: AppCompatTextView? = binding3?.tvNoData
            if (textView2 != null) {
                textView2.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        // Undoes exactly what onContentViewInflated set up under the same flag; clearing it makes
        // the next inflation register again and create a new Job.
        if (initialized) {
            job.cancel(null)
            baseActivity.unregisterReceiver(this.stickerReceiver)
            initialized = false
        }
        super.onDestroyView()
        // Nulling the adapter makes the next showStickers build a fresh adapter for the new
        // RecyclerView instead of notifying one tied to the destroyed view.
        this.adapter = null
        this.binding3 = null
    }

    fun selectSticker(n: DataBean) {
        try {

            // Premium users or free stickers
            if (com.telriro.premiumhelper.c_2.c() || n.paid == 0) {
                val serverId = n.id.toString()
                // A failed lookup counts as not stored, so the sticker goes to the download
                // branch.
                var existingSticker = try {
                    Select.from(StickerTable::class.java)
                        .where("serverId='$serverId'")
                        .fetchSingle() as StickerTable?
                } catch (e: Exception) { e.printStackTrace(); null }

                if (existingSticker != null) {
                    val intent = Intent()
                    // Fallback path is folder_path plus webp, or plus name when webp is empty:
                    // folder "s/", webp "", name "a.png" gives "s/a.png"; it is used only when the
                    // stored row has no path.
                    val path = if(n.sticker_image!=null){
                        n.sticker_image!!.folder_path+if(n.sticker_image!!.webp.isEmpty()) { n.sticker_image!!.name } else { n.sticker_image!!.webp }
                    }else{
                        ""
                    }

                    intent.putExtra("stickerPath", existingSticker.path ?: path)
                    intent.putExtra("isColor", n.color)

                    // Returns the stickerPath and isColor extras to the caller and closes the
                    // screen.
                    baseActivity.setResult(-1, intent)
                    baseActivity.finish()
                } else {
                    // A new sticker is downloaded and saved before finishing, so the next
                    // selection of the same serverId takes the branch above.
                    DownloadStickerTask(this, n).execute()
                }
            } else {
                // Premium check for non-premium users
                val activity: Activity = baseActivity
                if (!com.telriro.premiumhelper.c_2.c()) {
                    com.telriro.premiumhelper.f_2.a_2.a()
                    RelaunchCoordinator.a_2.a(activity, "Stickers Screen", -1)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the internet-check action reloads the list; a null intent or any other action does
     * nothing.
     */
    private val stickerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                if (intent == null) {
                    return
                }
                if (intent.action == AppConstants.actionCheckInternet) {
                    loadStickers()
                    return
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showStickers(stickers2: ArrayList<DataBean>?) {
        try {
            stickers.clear()
            // A null argument throws after the clear and is caught, leaving the list empty with no
            // view update.
            stickers.addAll(stickers2!!)

            // After onDestroyView the binding is null, so the data is refreshed but no view is
            // touched.
            if (binding3?.tvNoData == null) {
                return
            }

            if (stickers.size == 0) {
                binding3?.tvNoData?.setVisibility(View.VISIBLE);
                binding3?.tvNoData?.setText(getString(R.string.no_data));
            } else {
                binding3?.tvNoData?.setVisibility(View.GONE)
            }

            // On refills the existing adapter is notified and the scroll to the top is posted so
            // it runs after the new data is laid out.
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
                binding3?.recyclerView?.post(Runnable {
                    binding3?.recyclerView?.scrollToPosition(0);
                })

            } else {
                // Progress rows span all three columns and every other item takes one, so seven
                // stickers and a progress item give rows of 3, 3, 1 and the progress row on its
                // own line.
                val layoutManager = GridLayoutManager(baseActivity, 3)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (stickers[position] is DataBean) {
                            val photoPojo = stickers[position] as DataBean
                            if (photoPojo.viewType == AdapterItemTypes.TYPE_PROGRESS) {
                                return 3
                            }
                        }
                        return 1
                    }
                }

                binding3?.recyclerView?.setLayoutManager(layoutManager)

                val itemAnimator: RecyclerView.ItemAnimator? = binding3?.recyclerView?.itemAnimator
                // Turning off change animations stops the cross-fade when single items are
                // rebound.
                if (itemAnimator is SimpleItemAnimator) { itemAnimator.supportsChangeAnimations = false }

                adapter = StickerAdapter(
                    baseActivity,
                    stickers,
                    binding3?.recyclerView,
                    AdapterItemTypes.TYPE_STICKER,
                    (baseActivity as StickersActivity).binding.fabScrollTop,
                    AppConstants.isFirstRun,
                    bgColor
                )

                binding3?.recyclerView?.setAdapter(adapter)
                binding3?.recyclerView?.setItemViewCacheSize(20)

                // The app bar starts flat when the grid is first built; updateToolbarElevation
                // raises it as the list scrolls.
                ViewCompat.setElevation(
                    (baseActivity as StickersActivity).binding.appBarLayout as AppBarLayout,
                    0.0f
                )
            }

            // Set on every call, so the adapter always reports clicks through this fragment.
            adapter!!.itemClickListener = AdapterItemClickListener(this, 3)
            scrollListener?.let { binding3?.recyclerView?.removeOnScrollListener(it) }
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(view: RecyclerView, i: Int) {
                    try {
                        val firstVisiblePosition =
                            (binding3?.recyclerView?.getLayoutManager() as GridLayoutManager).findFirstVisibleItemPosition()
                        if ((baseActivity as StickersActivity).binding != null) {
                            // A first visible position of 15 or more shows the button and 0 to 14
                            // hides it; -1, as with an empty grid, leaves it unchanged.
                            if (firstVisiblePosition != -1 && firstVisiblePosition >= 15) {
                                val btnAdd: FloatingActionButton =
                                    (baseActivity as StickersActivity).binding.fabScrollTop
                                btnAdd.show()
                                return
                            }
                            if (firstVisiblePosition != -1) {
                                val btnAdd2: FloatingActionButton =
                                    (baseActivity as StickersActivity).binding.fabScrollTop
                                btnAdd2.hide()
                                return
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Same thresholds as onScrollStateChanged, but this also updates the elevation,
                // including when the position is -1.
                override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                    try {
                        val firstVisiblePosition =
                            (binding3?.recyclerView?.getLayoutManager() as GridLayoutManager).findFirstVisibleItemPosition()
                        if ((baseActivity as StickersActivity).binding != null) {
                            if (firstVisiblePosition != -1 && firstVisiblePosition >= 15) {
                                val btnAdd: FloatingActionButton =
                                    (baseActivity as StickersActivity).binding.fabScrollTop
                                btnAdd.show()
                                updateToolbarElevation()
                                return
                            }
                            if (firstVisiblePosition != -1) {
                                val btnAdd2: FloatingActionButton =
                                    (baseActivity as StickersActivity).binding.fabScrollTop
                                btnAdd2.hide()
                                updateToolbarElevation()
                                return
                            }
                            updateToolbarElevation()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            binding3?.recyclerView?.addOnScrollListener(scrollListener!!)
            // Reset after each fill so the adapter can ask for data again.
            adapter!!.loadRequested = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Elevation grows as offset / 8 using integer division up to an offset of 64, then is fixed at
     * 8. For example, offset 47 gives 5f, and 64 or more gives 8f.
     */
    fun updateToolbarElevation() {
        try {
            // Does nothing unless the list exists and the host is StickersActivity, checking the
            // cast that the scroll listener leaves unchecked.
            if (binding3?.recyclerView != null && baseActivity is StickersActivity) {
                val stickersActivity: StickersActivity = baseActivity as StickersActivity
                // A missing view gives 0, which yields elevation 0.
                val position = binding3?.recyclerView?.computeVerticalScrollOffset() ?: 0
                if (position > 64) {
                    ViewCompat.setElevation(
                        stickersActivity.binding.appBarLayout as AppBarLayout,
                        8.0f
                    )
                    return
                }
                ViewCompat.setElevation(
                    stickersActivity.binding.appBarLayout as AppBarLayout,
                    ((binding3?.recyclerView?.computeVerticalScrollOffset() ?: 0) / 8).toFloat()
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /** The sticker screen's page refresh: the scroll-to-top button as the list's first visible row asks. */
    fun updateScrollFab() {
        // A missing binding or layout manager gives -1, which leaves the button as it is, like the
        // scroll listener's thresholds.
        val first = (binding3?.recyclerView?.layoutManager as GridLayoutManager?)?.findFirstVisibleItemPosition() ?: -1
        if (first >= 15) (baseActivity as StickersActivity).binding.fabScrollTop.show()
        else if (first != -1) (baseActivity as StickersActivity).binding.fabScrollTop.hide()
    }

    /** Posted when the sticker screen's tab of this page is selected: the list goes back to its top. */
    fun postRecyclerTask() {
        // Posted so the scroll runs after any pending layout of the list.
        binding3?.recyclerView?.post { binding3?.recyclerView?.smoothScrollToPosition(0) }
    }

    /**
     * Coroutines launched in this scope run on the main thread and are cancelled together when
     * onDestroyView cancels job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
    }

    /** The sticker download (BaseCoroutineTaskExecute) sets up its progress dialog here and stops when cancelled. */
    var progressDialog: Dialog? = null
    /**
     * Set by DialogKeyListener when back is pressed on the progress dialog.
     */
    var downloadCancelled = false
    val bgColorMode = 0
    /**
     * Read-only access to bgColor for code outside the fragment.
     */
    val fragmentBgColor get() = bgColor

    /**
     * Holds the fragment and the chosen item; selectSticker starts it with execute() when the
     * sticker has no stored row.
     */
    class DownloadStickerTask(val fragment: StickersFragment, val dataBean: DataBean) : BaseCoroutineTask()

    /** Back on the progress dialog cancels the download. */
    class DialogKeyListener(private val task: DownloadStickerTask) : DialogInterface.OnKeyListener {
        /**
         * Back arrives as both a down and an up event, so this body can run twice; setting the
         * flag again has no further effect, and returning true consumes back while every other key
         * passes through.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) { task.fragment.downloadCancelled = true; dialog?.dismiss() }
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
