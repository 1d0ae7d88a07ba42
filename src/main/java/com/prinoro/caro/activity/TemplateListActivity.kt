/*
 * Lists one pack's templates and opens them in the editor. onCreate reads the pack extras, clears
 * the three saved filter choices, sets up the adapter, buttons and two broadcast receivers, and
 * calls loadTemplates. loadTemplates fetches the list on a worker thread and gives it to
 * showTemplates on the UI thread, which fills both lists and the preview map. A tap ends in
 * openTemplate: when the template is already on storage it starts WorkSpaceActivity; otherwise the
 * FontDownloader reports through onStateChanged, which saves a TemplateTable row and calls
 * openTemplate again. A watched rewarded ad is turned into an opened template by openRewarded,
 * from the rewardIndex setter or from onResume.
 */
package com.prinoro.caro.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRunnable
import app.dispatch.DispatchRunnable
import app.layout.ListItemBinding
import app.ui.TemplateAdapter
import app.util.AppConstants
import app.util.FileStorage
import com.google.gson.Gson
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.adapter.ApiFilterAdapter
import com.prinoro.caro.api.RetrofitHelper
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.databinding.ActivityTemplateListBinding
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.model.ApiFilterBean
import com.prinoro.caro.model.ApiFilterDataBean
import com.prinoro.caro.model.Content
import com.reactiveandroid.query.Select
import font.download.FontDownloader
import java.util.Calendar
import kotlin.concurrent.thread

/**
 * Templates of one pack (extras sub_cat_id, sub_cat_name, pack_paid, pack_pro) from the backend, with the
 * ratio/frames/photos filter. A tap downloads the template's fonts and zip, keeps them and opens the editor;
 * in a paid or pro pack a non-premium user first unlocks the template with a rewarded ad.
 */
class TemplateListActivity : BaseActivity(), FontDownloader.StateListener {
    lateinit var binding: ActivityTemplateListBinding
    var snackbar: Snackbar? = null
    var dialog: Dialog? = null
    var filterDialog: BottomSheetDialog? = null
    var listItemBinding: ListItemBinding? = null
    var filterBinding: FilterBinding? = null
    var adapter: TemplateAdapter? = null
    var progressDialog: ProgressDialog? = null

    /** Shown templates (after the filter) and all of the pack's templates; the callers use several names for each. */
    val contentList = ArrayList<Content.Data>()
    /**
     * contentList is the list the adapter shows; allContentList keeps every template of the pack,
     * and the filter sheet reads its values from it.
     */
    val allContentList = ArrayList<Content.Data>()
    val contents get() = contentList
    val items get() = contentList
    val templateList get() = contentList
    val allItems get() = allContentList
    val allTemplates get() = allContentList
    val contentAdapter get() = adapter
    val templateAdapter get() = adapter
    val filterGroups = ArrayList<ApiFilterBean>()
    /**
     * Maps a template's position in the loaded list to its preview image's folder_path followed by
     * its name; positions with no preview image have no entry.
     */
    val templatePreviewMap = LinkedHashMap<Int, String>()

    var subCategoryId = 0
    var subCategoryName = ""
    /**
     * Holds the pack_paid extra, passed to the adapter together with viewMode (pack_pro).
     */
    var pageType = 0
    var viewMode = 0
    /**
     * Set by the back button and by onDestroy.
     */
    var isClosing = false
    /**
     * True while the offline snackbar is on screen and false once it is dismissed, through
     * TemplateListSnackbarCallback.
     */
    var isNetworkCheckSkipped = false
    var rewarded = false
    /**
     * Set rewarded to true before rewardIndex: the setter opens the template only when rewarded is
     * already true. The post runs openRewarded from the list's message queue rather than inside
     * the setter.
     */
    var rewardIndex = -1
        set(value) {
            field = value
            if (rewarded) binding.recyclerView.post { openRewarded() }
        }
    /**
     * Created on first use, with this activity as its listener, so every download state arrives in
     * onStateChanged.
     */
    private val downloader by lazy { FontDownloader(this).also { it.listener = this } }
    val hideMessageRunnable = Runnable { binding.messageLayout.visibility = View.GONE }

    private val internetCheckReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A connectivity broadcast triggers a recheck only while the offline view is showing.
            if (binding.offlineView.visibility == View.VISIBLE) binding.flMainContainer.post(ConnectionCheckTask(this@TemplateListActivity, 1))
        }
    }

    /** The saved screen's Done (actionClosePackList) closes the pack's list, back to the home screen. */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = finish()
    }

    class FilterBinding(val titleView: View, val filterRecyclerView: RecyclerView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemplateListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        /**
         * Missing extras fall back to 0, or to an empty name.
         */
        subCategoryId = intent.getIntExtra("sub_cat_id", 0)
        subCategoryName = intent.getStringExtra("sub_cat_name") ?: ""
        pageType = intent.getIntExtra("pack_paid", 0)
        viewMode = intent.getIntExtra("pack_pro", 0)
        binding.titleText.text = subCategoryName
        /**
         * Empties the saved RATIO, FRAMES and PHOTOS choices, so each visit starts unfiltered;
         * handleFilterClick and the dismiss listener read these keys.
         */
        for (key in listOf("RATIO", "FRAMES", "PHOTOS")) {
            getPrefs().putString("SELECTED_${key}_ID", "")
            getPrefs().putString("SELECTED_${key}_NAME", "")
        }
        /**
         * The adapter holds contentList itself, so changing that list and calling refreshList is
         * enough to redraw the rows.
         */
        adapter = TemplateAdapter(this, contentList, getPrefs(), binding.rootLayout, subCategoryId, subCategoryName, viewMode, pageType)
        adapter!!.previewHelper = TemplateItemClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        /**
         * FabScrollListener2 gets every scroll of the list.
         */
        binding.recyclerView.addOnScrollListener(FabScrollListener2(this))
        binding.scrollTopButton.setOnClickListener(TemplateListClickListener(this, 2))
        binding.backButton.setOnClickListener(TemplateListClickListener2(this, 1))
        binding.filterButton.setOnClickListener(TemplateListClickListener4(this, 0))
        binding.retryButton.setOnClickListener(TemplateListClickListener2(this, 2))
        registerReceiver(internetCheckReceiver, IntentFilter(AppConstants.actionCheckInternet))
        registerReceiver(closeReceiver, IntentFilter(AppConstants.actionClosePackList))
        loadTemplates()
        /**
         * The hint is shown once: the flag is written before the hint is posted, so later visits
         * skip it.
         */
        if (!getPrefs().getBoolean("TEMPLATE_LIST_HINT")) {
            getPrefs().putBoolean("TEMPLATE_LIST_HINT", true)
            binding.messageLayout.post(DispatchRunnable(this, 11))
        }
    }

    fun getContext(): Context = this

    /** Asks the backend for the pack's templates; offline or failing, the offline view and snackbar show. */
    fun loadTemplates() {
        binding.offlineView.visibility = View.GONE
        // execute() blocks, so the request runs on a plain thread and only the result goes back to
        // the UI thread.
        thread {
            val list: List<Content.Data>? = try {
                val body = RetrofitHelper().getApiService()
                    .request("templates", hashMapOf("sub_cat_id" to subCategoryId.toString())).execute().body()?.string()
                // Gson returns null for a null body, so both a failed call and an empty response
                // reach showTemplates as null, which shows the offline view; an empty data list
                // shows the empty view instead.
                Gson().fromJson(body, Content::class.java)?.data
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Drops the result when the activity is already finishing, so views of a closing
            // screen are not touched.
            runOnUiThread { if (!isFinishing) showTemplates(list) }
        }
    }

    private fun showTemplates(list: List<Content.Data>?) {
        if (list == null) {
            binding.offlineView.visibility = View.VISIBLE
            // ConnectionCheckTask mode 0 is the offline step, the same one onConnectivityChanged
            // posts when the connection drops.
            ConnectionCheckTask(this, 0).run()
            return
        }
        allContentList.clear()
        allContentList.addAll(list)
        contentList.clear()
        contentList.addAll(list)
        templatePreviewMap.clear()
        // Index by position; for example, a template at index 2 whose preview has folder_path "p/"
        // and name "x.png" is stored as 2 → "p/x.png".
        list.forEachIndexed { i, t -> t.preview_image?.let { templatePreviewMap[i] = it.folder_path + it.name } }
        refreshList()
        binding.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Posted so the scroll step runs after the adapter's new data has been laid out.
        binding.recyclerView.post(TemplateScrollRunnable(this, 0))
    }

    fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    fun onListScrolled() {
        // The app bar gets 8f elevation once the list is scrolled away from the top, and 0f at the
        // top.
        binding.appBar.elevation = if (binding.recyclerView.computeVerticalScrollOffset() > 0) 8f else 0f
    }

    fun onActionClick() = handleFilterClick()

    fun onBackClick() {
        isClosing = true
        finish()
    }

    override fun onConnectivityChanged(value: Boolean) {
        // Offline posts mode 0; online dismisses the snackbar and retries through mode 1, but only
        // while the offline view is shown.
        if (!value) binding.flMainContainer.post(ConnectionCheckTask(this, 0))
        else {
            snackbar?.dismiss()
            if (binding.offlineView.visibility == View.VISIBLE) binding.flMainContainer.post(ConnectionCheckTask(this, 1))
        }
    }

    override fun onResume() {
        super.onResume()
        // ActionRunnable mode 5 runs 300 ms after resume, on the thread that called onResume.
        Handler().postDelayed(ActionRunnable(this, 5), 300)
        // Also covers returning from the ad screen after the reward flags were already set.
        openRewarded()
    }

    fun showNoInternet() {
        ConnectionCheckTask(this, 0).run()
        snackbar?.show()
    }

    /** The template whose rewarded ad was watched opens once. */
    private fun openRewarded() {
        // Needs both the reward flag and an index that still exists in the shown, possibly
        // filtered, list; otherwise the reward stays pending.
        if (!rewarded || rewardIndex !in contentList.indices) return
        // Cleared before opening, so a later resume cannot open the same template a second time.
        rewarded = false
        openTemplate(contentList[rewardIndex])
    }

    /** Opens a kept template in the editor; otherwise downloads its fonts and zip first (onStateChanged). */
    fun openTemplate(item: Content.Data) {
        // A template whose content is already kept goes straight to the editor, with no network
        // needed.
        if (FileStorage.contentExists(this, item)) {
            startActivity(
                Intent(this, WorkSpaceActivity::class.java)
                    .putExtra("item", item as Parcelable)
                    .putExtra("isPortrait", item.preview_image?.files?.original?.let { it.height > it.width } ?: false)
                    .putExtra("serverId", item.id.toString())
                    .putExtra("templateName", item.name)
            )
        } else if (networkAvailable()) {
            // Any earlier progress dialog is closed first, so only one is on screen.
            progressDialog?.dismiss()
            progressDialog = ProgressDialog(this).apply {
                setMessage(getString(R.string.template_downloading))
                setCancelable(false)
                show()
            }
            // The download result comes back through onStateChanged; the dialog stays up and
            // cannot be cancelled until then.
            downloader.downloadFonts(this, item)
        } else {
            showNoInternet()
        }
    }

    /** 1 downloading, 2 unzipping, 3 done (the template is kept as a row and opened), -1 failed. */
    override fun onStateChanged(childData: Content.Data?, state: Int) {
        when (state) {
            1 -> progressDialog?.setMessage(getString(R.string.template_downloading))
            2 -> progressDialog?.setMessage(getString(R.string.template_unzipping))
            3 -> {
                progressDialog?.dismiss()
                // With no template in a done event, the dialog closes and nothing is saved or
                // opened.
                val data = childData ?: return
                keep(data)
                // Storage is checked again after the download, so openTemplate takes its first
                // branch and starts the editor; if the files are still missing, an error snackbar
                // shows.
                if (FileStorage.contentExists(this, data)) openTemplate(data)
                else Snackbar.make(binding.rootLayout, getString(R.string.something_went_worng), Snackbar.LENGTH_SHORT).show()
            }
            -1 -> {
                progressDialog?.dismiss()
                Snackbar.make(binding.rootLayout, getString(R.string.something_went_worng), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun keep(data: Content.Data) {
        try {
            // Finds an existing row by templateName; a failed query is treated like no row, and a
            // new row is built with its creation time and this pack's id and name.
            val table = try {
                Select.from(TemplateTable::class.java).where("templateName = ?", data.name).fetchSingle()
            } catch (e: Exception) {
                null
            } ?: TemplateTable().also {
                it.templateName = data.name
                it.new_created_at = Calendar.getInstance().timeInMillis.toString()
                it.subCategoryId = subCategoryId.toString()
                it.subCategoryName = subCategoryName
            }
            // paid_at is only written for paid templates; for others the stored value is left as
            // it was.
            if (data.paid == 1) table.paid_at = Calendar.getInstance().timeInMillis.toString()
            table.server_updated_at = data.updated_at.toString()
            table.updated_at = Calendar.getInstance().timeInMillis.toString()
            table.serverId = data.id.toString()
            table.paid = data.paid
            table.pro = data.pro
            table.lock = data.lock
            // 1 for a portrait preview (taller than wide), otherwise 0, and 0 when sizes are
            // missing.
            table.portrait = data.preview_image?.files?.original?.let { if (it.height > it.width) 1 else 0 } ?: 0
            // The whole template object is stored as JSON, so the row can rebuild it later.
            table.json = Gson().toJson(data)
            table.save()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The filter sheet: one group each for the pack's ratios, frames and photos; Apply filters the list. */
    fun handleFilterClick() {
        val sheet = ListItemBinding.inflate(LayoutInflater.from(this))
        listItemBinding = sheet
        // FilterBinding wraps the sheet's subtitle ("Clear all") and its list.
        filterBinding = FilterBinding(sheet.subtitle, sheet.list as RecyclerView)
        (sheet.title as android.widget.TextView).text = getString(R.string.template_filter_title)
        sheet.subtitle.text = getString(R.string.template_filter_clear_all)
        (sheet.footer as android.widget.TextView).text = getString(R.string.template_filter_done)
        // Groups are rebuilt each time the sheet opens, from the full list and the saved choices.
        filterGroups.clear()
        val keys = listOf("RATIO", "FRAMES", "PHOTOS")
        val titles = listOf(R.string.template_filter_ratio, R.string.template_filter_frames, R.string.template_filter_photos)
        // g indexes the three groups in one order everywhere: 0 ratio, 1 frames, 2 photos,
        // matching keys and titles.
        for (g in 0..2) {
            // Empty values are dropped and duplicates merged, then numbers sort by value before
            // text; for example "10", "2", "", "2", "A" become "2", "10", "A".
            val values = allContentList.map { listOf(it.ratio, it.frames, it.photos ?: "")[g] }.filter { it.isNotEmpty() }.distinct()
                .sortedWith(compareBy({ it.toIntOrNull() ?: Int.MAX_VALUE }, { it }))
            val selected = getPrefs().getString("SELECTED_${keys[g]}_ID")
            // A value is marked selected when it equals the saved id of its group; the group
            // number is g + 1 and i is the value's place in the group.
            filterGroups.add(ApiFilterBean(ArrayList(values.mapIndexed { i, v ->
                ApiFilterDataBean(v, v == selected, getString(titles[g]), g + 1, i)
            }), g + 1, getString(titles[g])))
        }
        val list = sheet.list as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = ApiFilterAdapter(this, filterGroups, sheet, binding.filterButton)
        // "Clear all" is drawn selected while any of the three groups has a saved choice.
        sheet.subtitle.isSelected = keys.any { getPrefs().getString("SELECTED_${it}_ID")!!.isNotEmpty() }
        sheet.subtitle.setOnClickListener(TemplateListClickListener4(this, 1))
        sheet.footer.setOnClickListener(ActivityClickHandler(this, 3))
        sheet.image.setOnClickListener(TemplateListClickListener(this, 0))
        filterDialog = BottomSheetDialog(this).apply { setContentView(sheet.root); show() }
        dialog = filterDialog
        // On any dismiss, the filter indicator shows when at least one choice is saved and hides
        // otherwise.
        filterDialog!!.setOnDismissListener {
            binding.filterIndicator.visibility =
                if (keys.any { getPrefs().getString("SELECTED_${it}_ID")!!.isNotEmpty() }) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        isClosing = true
        // Both receivers registered in onCreate are removed here, keeping the registrations
        // paired.
        unregisterReceiver(internetCheckReceiver)
        unregisterReceiver(closeReceiver)
        // Closes a progress dialog that is still up, so it does not outlive the activity.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /** Keeps the offline snackbar's state on the activity. */
    class TemplateListSnackbarCallback(private val activity: TemplateListActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
        override fun onShown(transientBottomBar: Snackbar?) {
            // Shown is recorded as true and dismissed as false, for any dismiss event.
            activity.isNetworkCheckSkipped = true
        }

        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            activity.isNetworkCheckSkipped = false
        }
    }

    companion object {
        @JvmField var requestCode = 0
    }
}
