/*
 * Shows the popular templates in a vertical list and lets the user filter them by ratio, frames
 * and photo count through a bottom sheet. The list starts from a bundled raw JSON resource, with
 * pending items placed ahead of it, in onViewCreated. templateList is what the adapter shows, and
 * allTemplates keeps the full set that resetFilters restores. The selected filter IDs and names
 * live in storeUserData. Those values drive the selected flags in setupFilters and decide whether
 * resetFilters or the Clear All button does anything. Tapping a template reaches openTemplate. It
 * opens WorkSpaceActivity when the template's files are stored, or else starts a download whose
 * state reports come back through onStateChanged.
 */
package com.prinoro.caro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prinoro.caro.R
import contentcompat.ContextSupport
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import com.prinoro.caro.activity.ActionClickListener
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.activity.WorkSpaceActivity
import com.prinoro.caro.adapter.ApiFilterAdapter
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.model.ApiFilterBean
import com.prinoro.caro.model.ApiFilterDataBean
import com.prinoro.caro.model.Content
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.ui.ContentAdapter as TemplateAdapter
import app.layout.LayoutBinding
import app.layout.ListItemBinding
import font.download.FontDownloader
import app.util.AppConstants
import app.util.FileStorage
import utils.JsonUtils
import app.util.PrefsStore
import app.util.StartupCache
import app.util.VisibleOnAnimationEnd
import views.ViewFinder

class PopularFragment : BaseFragment(), FontDownloader.StateListener {
    /**
     * Backing list the adapter displays; it is the same instance passed to TemplateAdapter, so it
     * is changed in place and then notifyDataSetChanged is called.
     */
    val templateList = ArrayList<Content.Data>()
    /**
     * Unfiltered copy of the list, filled after the pending items and bundled templates are
     * merged; setupFilters reads it and resetFilters copies it back into templateList.
     */
    val allTemplates = ArrayList<Content.Data>()
    /**
     * Ratio, frame and photo entries are cleared and rebuilt on every setupFilters call; each
     * group is then copied into its own ApiFilterBean.
     */
    val ratioFilters = ArrayList<ApiFilterDataBean>()
    val frameFilters = ArrayList<ApiFilterDataBean>()
    val photoFilters = ArrayList<ApiFilterDataBean>()
    /**
     * Group list handed to ApiFilterAdapter; resetFilters walks its indices to find bound view
     * holders.
     */
    val filterGroups = ArrayList<ApiFilterBean>()
    var binding: LayoutBinding? = null
    var adapter: TemplateAdapter? = null
    var selectedData: Content.Data? = null
    var filterAdapter: ApiFilterAdapter? = null
    var filterBinding: ListItemBinding? = null
    /**
     * Handles the broadcasts registered in onViewCreated; any exception while handling one is
     * printed and swallowed, so a view that is already gone does not crash the receiver.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                try {
                    if (intent.action == "ACTION_UPDATE_FILTER_UI") {
                        resetFilters()
                    } else if (intent.action == "ACTION_POPUPLER_TO_THE_TOP") {
                        if (adapter != null) {
                            scrollToTop()
                        }
                    } else if (intent.action == AppConstants.actionChangeLanguage) {
                        adapter?.notifyDataSetChanged()
                        // Strings are read again from the application context so the title and the
                        // filter buttons follow the newly chosen language.
                        binding!!.txtTitle.text =
                            App.instance.appContext!!.getString(R.string.popular_title)
                        (binding!!.txtApply as TextView).text =
                            App.instance.appContext!!.getString(R.string.btn_apply)
                        (binding!!.txtClear as TextView).text =
                            App.instance.appContext!!.getString(R.string.btn_clear)
                    } else if (intent.action == AppConstants.actionPremiumPurchased) {
                        // Rebinds the rows so they reflect the new premium state.
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    var filterDialog: BottomSheetDialog? = null
    /**
     * Read-only aliases expose the same objects as the fields above; selectedTemplate reads and
     * writes selectedData through a property reference.
     */
    val templateAdapter get() = adapter
    val popularList get() = templateList
    val originalList get() = allTemplates
    var selectedTemplate: Content.Data? by ::selectedData
    val templates get() = allTemplates
    val bottomSheet get() = filterDialog

    override fun onSetup() {
        // Rows are refreshed only when the host is MainActivity.
        if (requireActivity() is MainActivity) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs only when at least one selected filter name is stored; with nothing selected, it leaves
     * the list and the filter bar untouched.
     */
    fun resetFilters() {
        if (storeUserData.getString("SELECTED_RATIO_NAME")!!.isNotEmpty()
            || storeUserData.getString("SELECTED_FRAMES_NAME")!!.isNotEmpty()
            || storeUserData.getString("SELECTED_PHOTOS_NAME")!!.isNotEmpty()
        ) {
            // A visibility of 0 is View.VISIBLE.
            if (binding!!.filterLayout.visibility == 0) {
                binding!!.filterLayout.visibility = View.GONE
            }
            filterBinding!!.subtitle.isSelected = false
            // findViewHolderForAdapterPosition returns a holder only for rows that are currently
            // laid out, so only those groups have their selection cleared here.
            for (i in filterGroups.indices) {
                if ((filterBinding!!.list as RecyclerView).findViewHolderForAdapterPosition(i) != null) {
                    if ((filterBinding!!.list as RecyclerView).findViewHolderForAdapterPosition(i) is ApiFilterAdapter.FilterDataHolder) {
                        val vh = (filterBinding!!.list as RecyclerView).findViewHolderForAdapterPosition(i) as? ApiFilterAdapter.FilterDataHolder
                        if (vh != null) {
                            vh.itemAdapter?.clearSelection()
                        }
                    }
                }
            }
            (activity2 as MainActivity).getMainBinding().imgFilter.isSelected = false
            // Both the IDs and the names are emptied; the IDs drive the selected flags that
            // setupFilters builds next time.
            storeUserData.putString("SELECTED_RATIO_ID", "")
            storeUserData.putString("SELECTED_FRAMES_ID", "")
            storeUserData.putString("SELECTED_PHOTOS_ID", "")
            storeUserData.putString("SELECTED_RATIO_NAME", "")
            storeUserData.putString("SELECTED_FRAMES_NAME", "")
            storeUserData.putString("SELECTED_PHOTOS_NAME", "")

            // Restores the full list, pending items included, because allTemplates was copied
            // after they were merged.
            templateList.clear()
            templateList.addAll(allTemplates)
            adapter?.notifyDataSetChanged()
            binding!!.rvPopular.smoothScrollToPosition(0)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Declares that the fragment takes part in the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_popular, viewGroup, false)
        // Binds every required child view; a missing one fails with its resource name
        var id = R.id.filterLayout
        val filterLayout = ViewFinder.find(R.id.filterLayout, view) as ConstraintLayout?
        if (filterLayout != null) {
            id = R.id.fabToTop
            val fabToTop = ViewFinder.find(R.id.fabToTop, view) as FloatingActionButton?
            if (fabToTop != null) {
                id = R.id.ivFilterBar
                // ivFilterBar must exist, but it is not stored in the binding.
                if (ViewFinder.find(R.id.ivFilterBar, view) as ImageView? != null) {
                    id = R.id.progressPopular
                    val progress = ViewFinder.find(R.id.progressPopular, view) as ProgressBar?
                    if (progress != null) {
                        id = R.id.rvPopular
                        val rvPopular = ViewFinder.find(R.id.rvPopular, view) as RecyclerView?
                        if (rvPopular != null) {
                            id = R.id.txtApply
                            val txtApply = ViewFinder.find(R.id.txtApply, view) as TextView?
                            if (txtApply != null) {
                                id = R.id.txtClear
                                val txtClear = ViewFinder.find(R.id.txtClear, view) as TextView?
                                if (txtClear != null) {
                                    id = R.id.txtTitle
                                    val txtTitle = ViewFinder.find(R.id.txtTitle, view) as TextView?
                                    if (txtTitle != null) {
                                        // The root must itself be a ConstraintLayout, or this cast
                                        // throws.
                                        val constraintLayout = view as ConstraintLayout
                                        binding = LayoutBinding(
                                            constraintLayout,
                                            filterLayout,
                                            fabToTop,
                                            progress,
                                            rvPopular,
                                            txtApply,
                                            txtClear,
                                            txtTitle
                                        )
                                        return constraintLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // The receiver is unregistered only if initialized shows that it was registered.
        if (initialized) {
            activity2.unregisterReceiver(receiver)
        }
        super.onDestroyView()
        // Cleared after super returns; later callbacks use binding!!, which then throws, and the
        // callbacks inside try blocks only print the trace.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        try {
            // Prepares the progress dialog with the downloading text; openTemplate shows it later
            // with showErrorDialog.
            createErrorDialog(
                App.instance.appContext!!.getString(R.string.downloading_template),
                false
            )
            // The helper reports its download states back to this fragment through onStateChanged.
            helper = FontDownloader(activity2 as MainActivity).apply { listener = this@PopularFragment }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Registration happens only while initialized is false; the flag is then set, so a later
        // onViewCreated does not register the same receiver twice.
        if (!initialized) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("ACTION_UPDATE_FILTER_UI")
            intentFilter.addAction("ACTION_POPUPLER_TO_THE_TOP")
            intentFilter.addAction(AppConstants.actionTemplatesUpdated)
            intentFilter.addAction(AppConstants.actionChangeLanguage)
            intentFilter.addAction(AppConstants.actionPremiumPurchased)
            ContextSupport.registerReceiver(
                requireActivity(),
                receiver,
                intentFilter,
                4,
            )
            initialized = true
        }

        val linearLayoutManager = LinearLayoutManager((activity2 as MainActivity).applicationContext, RecyclerView.VERTICAL, false)
        binding!!.rvPopular.layoutManager = linearLayoutManager
        // Fixed size lets RecyclerView skip full relayouts when the adapter contents change.
        binding!!.rvPopular.setHasFixedSize(true)

        binding!!.rvPopular.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    try {
                        // The scroll-to-top button hides while the first visible row is below 6
                        // and shows from 6 on; for example, row 3 hides it and row 10 shows it. A
                        // result of -1, meaning no rows are visible, leaves the button as it is.
                        if (((binding!!.rvPopular.layoutManager as LinearLayoutManager?)!!
                                .findFirstVisibleItemPosition() == -1 || (binding!!.rvPopular.layoutManager as LinearLayoutManager?)!!
                                .findFirstVisibleItemPosition() < 6)
                        ) {
                            if ((binding!!.rvPopular.layoutManager as LinearLayoutManager?)!!
                                    .findFirstVisibleItemPosition() != -1
                            ) {
                                binding!!.fabToTop.hide()
                            }
                        } else {
                            binding!!.fabToTop.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Runs the same check as onScrollStateChanged on every scroll step, then updates
                // the app bar elevation from the scroll offset.
                override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                    try {
                        if (((binding!!.rvPopular.layoutManager as LinearLayoutManager?)!!
                                .findFirstVisibleItemPosition() == -1 || (binding!!.rvPopular.layoutManager as LinearLayoutManager?)!!
                                .findFirstVisibleItemPosition() < 6)
                        ) {
                            if ((binding!!.rvPopular.layoutManager as LinearLayoutManager?)!!
                                    .findFirstVisibleItemPosition() != -1
                            ) {
                                binding!!.fabToTop.hide()
                            }
                        } else {
                            binding!!.fabToTop.show()
                        }
                        updateToolbarElevation()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        binding!!.fabToTop.setOnClickListener { scrollToTop() }
        binding!!.txtApply.setOnClickListener(ActionClickListener(this, 8))
        binding!!.txtClear.setOnClickListener(FilterResetClickListener(this, 0))

        val context = requireContext()
        // The bundled JSON is stored raw together with its item count under the POPULER_CALL keys
        // before the list is built.
        val rawPopular = StartupCache.readRawResource(context, R.raw.popular_templates)
        val cached = PrefsStore(context)
        val popular =
            JsonUtils.gson.fromJson(rawPopular, Content::class.java) as Content
        cached.putString("POPULER_CALL", rawPopular)
        cached.putInt(popular.data.size, "POPULER_CALL_COUNT")
        val templates: List<Content.Data> = popular.data
        templateList.clear()
        val pendingTemplateAds = AppConstants.pendingDataList
        // Pending items from AppConstants are placed ahead of the bundled templates.
        if (pendingTemplateAds.size > 0) {
            templateList.addAll(pendingTemplateAds)
        }
        templateList.addAll(templates)
        binding!!
        // The adapter gets the live templateList and the activity's main layout.
        adapter = TemplateAdapter(
            (activity2 as MainActivity),
            templateList,
            storeUserData,
            ((activity2 as MainActivity)).getMainBinding().layoutMain
        )
        binding!!.rvPopular.adapter = adapter
        adapter?.notifyDataSetChanged()
        adapter?.fragment = SubcategoryClickListener(this)
        binding!!
        binding!!.progress.visibility = View.GONE
        // The full copy is taken only after the merged list is built, so it matches what is first
        // displayed.
        allTemplates.clear()
        allTemplates.addAll(templateList)

        val tab = (activity2 as MainActivity).getMainBinding().viewPager
        val fabOK = ((activity2 as MainActivity).getMainBinding()).imgFilter
        // The filter button fades in only when the view pager is on its first page and the button
        // is hidden or invisible; on any other page, nothing happens.
        if (tab.currentItem != 0) {
        } else {
            if (fabOK.visibility == View.GONE || fabOK.visibility == View.INVISIBLE) {
                val fadeIn = AlphaAnimation(0.0f, 1.0f)
                fadeIn.interpolator = AccelerateInterpolator()
                // Fades from fully transparent to opaque over 450 ms with an accelerating curve.
                fadeIn.duration = 450
                fadeIn.setAnimationListener(VisibleOnAnimationEnd(fabOK))
                fabOK.startAnimation(fadeIn)
            }
        }
    }


    /**
     * Inflates and shows the filter bottom sheet before filling it, then collects each distinct
     * ratio, frame and photo value from allTemplates. Every value becomes one entry, marked
     * selected when its stored ID equals that value. Any exception stops setup there and is
     * printed, so the sheet may stay open without its list.
     */
    fun setupFilters() {
        val apiFilterBeans = filterGroups
        val filterHeaderRatios = ratioFilters
        val filterHeaderFrames = frameFilters
        val filterHeaderPhotos = photoFilters
        val templates = allTemplates
        try {
            filterBinding = ListItemBinding.inflate(LayoutInflater.from(activity2))
            (filterBinding!!.title as TextView).text =
                App.instance.appContext!!.getString(R.string.filter_title)
            (filterBinding!!.footer as TextView).text = App.instance.appContext!!.getString(R.string.btn_filter_done)
            filterBinding!!.subtitle.text = App.instance.appContext!!.getString(R.string.filter_clear_all)

            filterDialog = BottomSheetDialog(activity2, R.style.CaroBottomSheetDialog)
            filterDialog!!.setContentView(filterBinding!!.root)
            // Back does not cancel the sheet, but a touch outside it does; dragging is turned off
            // and the sheet opens fully expanded.
            filterDialog!!.setCancelable(false)
            filterDialog!!.setCanceledOnTouchOutside(true)
            filterDialog!!.behavior.isDraggable = false
            filterDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            filterDialog!!.show()

            var selectedFrameList: ArrayList<Any?>
            var selectedAspectList: ArrayList<Any?>
            var selectedPhotoList: ArrayList<Any?>

            apiFilterBeans.clear()
            filterHeaderRatios.clear()
            filterHeaderFrames.clear()
            filterHeaderPhotos.clear()

            // Each new entry records the group number (1 ratio, 2 frames, 3 photos) and the index
            // i of the first template that has the value.
            for (i in templates.indices) {
                if (templates[i].ratio.isNotEmpty()) {
                    selectedFrameList = ArrayList()
                    // Duplicates are found by equality. A value is skipped when a name already
                    // listed equals it.
                    for (j in filterHeaderRatios) {
                        if (j.name == templates[i].ratio) {
                            selectedFrameList.add(j)
                        }
                    }
                    if (selectedFrameList.size == 0) {
                        filterHeaderRatios.add(
                            ApiFilterDataBean(
                                (templates[i].ratio),
                                storeUserData.getString("SELECTED_RATIO_ID") == templates[i].ratio,
                                App.instance.appContext!!.getString(R.string.filter_ratio),
                                1,
                                i
                            )
                        )
                    }
                }
                if (templates[i].frames.isNotEmpty()) {
                    selectedAspectList = ArrayList()
                    for (j in filterHeaderFrames) {
                        if (j.name == templates[i].frames) {
                            selectedAspectList.add(j)
                        }
                    }
                    if (selectedAspectList.size == 0) {
                        filterHeaderFrames.add(
                            (ApiFilterDataBean(
                                (templates[i].frames),
                                storeUserData.getString("SELECTED_FRAMES_ID") == templates[i].frames,
                                App.instance.appContext!!.getString(R.string.filter_frames),
                                2,
                                i
                            ))
                        )
                    }
                }
                // Photos are checked for null and emptiness, so an empty string does not
                // become an entry.
                if (!templates[i].photos.isNullOrEmpty()) {
                    selectedPhotoList = ArrayList()
                    for (j in filterHeaderPhotos) {
                        if (j.name == templates[i].photos) {
                            selectedPhotoList.add(j)
                        }
                    }
                    if (selectedPhotoList.size == 0) {
                        filterHeaderPhotos.add(
                            (ApiFilterDataBean(
                                ((templates[i].photos)!!),
                                storeUserData.getString("SELECTED_PHOTOS_ID") == templates[i].photos,
                                App.instance.appContext!!.getString(R.string.filter_photos),
                                3,
                                i
                            ))
                        )
                    }
                }
            }

            // Ratios sort as strings, and frames and photos as integers. With names "10" and "2",
            // integer order gives 2 then 10, while string order would give "10" first. A name that
            // is not a number makes toInt throw, and the outer catch then ends setup before the
            // adapter is attached.
            if (filterHeaderRatios.size > 1) {
                filterHeaderRatios.sortWith(ApiFilterNameComparator())
            }
            if (filterHeaderFrames.size > 1) {
                filterHeaderFrames.sortWith(ApiFilterNumberComparator())
            }
            if (filterHeaderPhotos.size > 1) {
                filterHeaderPhotos.sortWith(ApiFilterNumberComparatorAlt())
            }

            // Each group receives its own copy of the entry list, so the next setupFilters call
            // can clear the fields without emptying groups the adapter still holds.
            apiFilterBeans.add(
                (ApiFilterBean(
                    (ArrayList(filterHeaderRatios)),
                    1,
                    App.instance.appContext!!.getString(R.string.filter_ratio)
                ))
            )
            apiFilterBeans.add(
                (ApiFilterBean(
                    (ArrayList(filterHeaderFrames)),
                    2,
                    App.instance.appContext!!.getString(R.string.filter_frames)
                ))
            )
            apiFilterBeans.add(
                (ApiFilterBean(
                    (ArrayList(filterHeaderPhotos)),
                    3,
                    App.instance.appContext!!.getString(R.string.filter_photos)
                ))
            )
            (filterBinding!!.list as RecyclerView).setHasFixedSize(true)
            filterAdapter =
                ApiFilterAdapter(
                    activity2,
                    apiFilterBeans,
                    filterBinding!!,
                    (activity2 as MainActivity).getMainBinding().imgFilter
                )
            (filterBinding!!.list as RecyclerView).adapter = filterAdapter
            // Clear All hides the filter bar only when a selected name is stored, but it always
            // dismisses the sheet; the if without braces covers just the visibility check.
            filterBinding!!.subtitle.setOnClickListener {
                if (storeUserData.getString("SELECTED_RATIO_NAME")!!
                        .isNotEmpty() || storeUserData.getString(
                        "SELECTED_FRAMES_NAME"
                    )!!
                        .isNotEmpty() || storeUserData.getString("SELECTED_PHOTOS_NAME")!!
                        .isNotEmpty()
                )
                    if (binding!!.filterLayout.visibility == View.VISIBLE) {
                        binding!!.filterLayout.visibility = View.GONE
                    }
                filterDialog!!.dismiss()
            }
            // Done closes the sheet and shows the filter bar.
            filterBinding!!.footer.setOnClickListener {
                filterDialog!!.dismiss()
                if (binding!!.filterLayout.visibility == View.GONE) {
                    binding!!.filterLayout.visibility = View.VISIBLE
                }
            }
            filterBinding!!.image.setOnClickListener {
                (activity2 as MainActivity).getMainBinding().appBarLayout.performClick()
            }

            // The Clear All label is marked selected when any selected ID is stored; names are not
            // checked here.
            if (storeUserData.getString("SELECTED_RATIO_ID")!!
                    .isNotEmpty() || storeUserData.getString(
                    "SELECTED_FRAMES_ID"
                )!!
                    .isNotEmpty() || storeUserData.getString("SELECTED_PHOTOS_ID")!!
                    .isNotEmpty()
            )
                filterBinding!!.subtitle.isSelected = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the app bar elevation straight to 0 instead of waiting for the scroll callbacks to
     * lower it.
     */
    fun scrollToTop() {
        binding!!.fabToTop.hide()
        binding!!.rvPopular.smoothScrollToPosition(0)
        if (activity2 is MainActivity) {
            val appBarLayout = (activity2 as MainActivity).getMainBinding().appBarLayout
            ViewCompat.setElevation(appBarLayout, 0f)
        }
    }

    /**
     * Called from onScrolled.
     */
    fun updateToolbarElevation() {
        try {
            binding!!
            if (activity2 is MainActivity) {
                val mainActivity = (activity2 as MainActivity)
                // Up to an offset of 64 the elevation follows the offset divided by 8 in Int
                // arithmetic, so 40 gives 5f and 7 gives 0f. Past 64 it is fixed at 8f.
                if (binding!!.rvPopular.computeVerticalScrollOffset() > 64) {
                    val appBarLayout = mainActivity.getMainBinding().appBarLayout
                    ViewCompat.setElevation(appBarLayout, 8f)
                } else {
                    val appBarLayout = mainActivity.getMainBinding().appBarLayout
                    ViewCompat.setElevation(appBarLayout, (binding!!.rvPopular.computeVerticalScrollOffset() / 8).toFloat())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both numeric comparators order entries by name parsed as an Int, and an equal pair compares
     * as 0; a non-numeric name throws NumberFormatException.
     */
    class ApiFilterNumberComparatorAlt : Comparator<ApiFilterDataBean> {
        override fun compare(o1: ApiFilterDataBean, o2: ApiFilterDataBean): Int {
            return compareValues(o1.name.toInt(), o2.name.toInt())
        }
    }

    class ApiFilterNumberComparator : Comparator<ApiFilterDataBean> {
        override fun compare(o1: ApiFilterDataBean, o2: ApiFilterDataBean): Int {
            return compareValues(o1.name.toInt(), o2.name.toInt())
        }
    }

    /**
     * Orders by plain string comparison, so "16:9" comes before "4:5".
     */
    class ApiFilterNameComparator : Comparator<ApiFilterDataBean> {
        override fun compare(o1: ApiFilterDataBean, o2: ApiFilterDataBean): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    /**
     * Only two states are handled: -1 closes the progress dialog and shows a failure snackbar, and
     * 3 saves the template's record and opens it. Any other state value is ignored.
     */
    override fun onStateChanged(
        data: Content.Data?,
        i: Int
    ) {
        when(i) {
            -1 -> {
                try {
                    dismissErrorDialog()
                    if (activity2 is MainActivity) {
                        Snackbar.make(
                            (activity2 as MainActivity).getMainBinding().layoutMain,
                            App.instance.appContext!!.getString(R.string.template_download_failed),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                try {
                    val name = data!!.name
                    var table: TemplateTable?
                    try {
                        // A failed query counts the same as no row, so a new record is made with
                        // the name and the current time in milliseconds as its creation time.
                        table = Select.from(TemplateTable::class.java)
                            .where("templateName=?", name).fetchSingle() as TemplateTable?
                    } catch (e: Exception) {
                        e.printStackTrace()
                        table = null
                    }
                    if (null == table) {
                        table = TemplateTable()
                        table.setTemplateName(data.name)
                        table.setNew_created_at(Calendar.getInstance().timeInMillis.toString())
                    }
                    // The purchase time is written only for a paid template; an existing record
                    // keeps any earlier value otherwise.
                    if ((data.paid == 1)) {
                        table.setPaid_at(Calendar.getInstance().timeInMillis.toString())
                    }
                    // Stores the server timestamp that openTemplate later compares against to
                    // decide whether the files are stale.
                    table.setServer_updated_at(data.updated_at.toString())
                    table.setUpdated_at(Calendar.getInstance().timeInMillis.toString())
                    table.setServerId(data.id.toString())
                    // Paid and pro flags come from the subcategory when there is one, and from the
                    // template otherwise; only the subcategory path sets its ID and name.
                    if (data.subcategories != null) {
                        table.setPaid(data.subcategories!!.paid)
                        table.setPro(data.subcategories!!.pro)
                        table.setSubCategoryId(data.subcategories!!.id.toString())
                        table.setSubCategoryName(data.subcategories!!.name)
                    } else {
                        table.setPaid(data.paid)
                        table.setPro(data.pro)
                    }
                    table.setLock(data.lock)
                    // Portrait is 1 when the original preview is taller than it is wide; for
                    // example, 1080 by 1920 gives 1, and a square gives 0.
                    table.setPortrait((if ((data.preview_image!!.files.original.height > data.preview_image!!.files.original.width)) 1 else 0))
                    val gson = JsonUtils.gson
                    // The whole template is kept as JSON in the record.
                    table.setJson(gson.toJson(data))
                    table.save()
                    adapter!!.notifyDataSetChanged()
                    // A paid template triggers a purchase-update broadcast to other listeners.
                    if ((data.paid == 1)) {
                        val intent = Intent()
                        intent.action = AppConstants.actionUpdatePurchased
                        ((activity2 as MainActivity)).sendBroadcast(intent)
                    }
                    dismissErrorDialog()
                    // By now the record exists, so openTemplate can compare timestamps and open
                    // the stored files when they are present.
                    openTemplate(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Opens the editor when the template's files are stored, and otherwise starts a download when
     * a network is connected. Without a connection, it does nothing visible. Every exception is
     * printed rather than thrown.
     */
    fun openTemplate(data: Content.Data) {
        try {
            if (FileStorage.contentExists(activity2 as MainActivity, data)) {
                try {
                    val name = data.name
                    var table: TemplateTable?
                    try {
                        table = Select.from(TemplateTable::class.java)
                            .where("templateName=?", name)
                            .fetchSingle() as TemplateTable?
                    } catch (e: Exception) {
                        e.printStackTrace()
                        table = null
                    }
                    // Both stamps use the pattern yyyy-MM-dd HH:mm:ss. If the record is missing or
                    // a stamp does not parse, an exception jumps to the catch, and the finally
                    // block still decides what to open.
                    val server_updated_at_data = data.updated_at
                    val server_updated_at_local = table!!.server_updated_at
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val date1 = Calendar.getInstance()
                    val date2 = Calendar.getInstance()
                    val dt1: Date = format.parse(server_updated_at_data)!!
                    date1.time = dt1
                    val dt2: Date = format.parse(server_updated_at_local)!!
                    date2.time = dt2
                    // A newer server version makes the stored template files stale
                    if (date1.time > date2.time) {
                        FileStorage.deleteRecursively(
                            File(FileStorage.getImagesDir(activity2 as MainActivity), data.name)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Checked again because the timestamp step may have just deleted the files.
                    if (FileStorage.contentExists(activity2 as MainActivity, data)) {
                        if (!com.telriro.premiumhelper.c_2.c()) {
                            com.telriro.premiumhelper.c_2.a_2.a(activity2)
                        }
                        // The editor receives the template as a Parcelable, an orientation flag
                        // computed like the stored portrait value, the server ID as text and the
                        // template name.
                        startActivity(
                            Intent(
                                (activity2 as MainActivity),
                                WorkSpaceActivity::class.java
                            )
                                .putExtra("item", data as android.os.Parcelable)
                                .putExtra("isPortrait", data.preview_image!!.files.original.height > data.preview_image!!.files.original.width)
                                .putExtra("serverId", data.id.toString())
                                .putExtra("templateName", data.name)
                        )
                        Handler().postDelayed({ }, 400)
                    } else {
                        // A missing network info object, a disconnected network or any exception
                        // counts as offline.
                        var connected: Boolean
                        try {
                            val cm =
                                (activity2 as MainActivity).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            connected = cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
                        } catch (e: Exception) {
                            connected = false
                        }
                        if (connected) {
                            // The download goes through the helper; its state reports reach
                            // onStateChanged, whose state 3 saves the record and calls
                            // openTemplate again.
                            helper!!.downloadFonts(
                                activity2 as MainActivity,
                                data
                            )
                            // The text says the template is updating because stale or missing
                            // files are being fetched again.
                            createErrorDialog(
                                App.instance.appContext!!.getString(R.string.updating_template),
                                false
                            )

                            showErrorDialog()
                        }
                    }
                }
            } else {
                // The same connectivity rule applies when the files were never stored; here, the
                // dialog shows the downloading text.
                var connected: Boolean
                try {
                    val cm =
                        (activity2 as MainActivity).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    connected = cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
                } catch (e: Exception) {
                    connected = false
                }
                if (connected) {
                    helper!!.downloadFonts(
                        activity2 as MainActivity,
                        data
                    )
                    createErrorDialog(
                        App.instance.appContext!!.getString(R.string.downloading_template),
                        false
                    )

                    showErrorDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
