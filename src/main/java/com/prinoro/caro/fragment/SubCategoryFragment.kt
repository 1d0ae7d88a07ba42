/*
 * Shows the subcategories of one home tab in a vertical list. onCreateView checks the required
 * views and builds the binding. onViewCreated then reads the tab's arguments, registers a
 * broadcast receiver and calls loadSubcategories. That method fills the list from
 * StartupCache.subCategoriesResponse, parsing the bundled raw JSON into that cache on first use.
 * Entries are filtered by category id, and the empty-state text replaces the list when none match.
 * A scroll listener toggles the floating button and calls updateAppBarElevation, which reaches
 * into the parent HomeTabsFragment's app bar.
 */
package com.prinoro.caro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator as b0_2
import app.ui.SubcategoryAdapter
import contentcompat.ContextSupport
import databinding.ActionItemBinding
import app.util.AppConstants
import app.util.AppUtils
import app.util.StartupCache
import viewcompat.ViewSupport
import views.ViewFinder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActionClickListener
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.model.Category
import com.prinoro.caro.model.SubCategoriesResponse
import com.prinoro.caro.model.Subcategory
import java.io.BufferedReader
import java.io.InputStreamReader

class SubCategoryFragment : BaseFragment() {
    /**
     * Category id of this tab, read from the index argument and used to filter subcategories.
     */
    var index = 0

    var recyclerView: RecyclerView? = null
    var fab: FloatingActionButton? = null
    var adapter: SubcategoryAdapter? = null
    var binding: ActionItemBinding? = null
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each load.
     */
    val subcategories: ArrayList<Subcategory> = ArrayList()
    var receiverRegistered = false
    /**
     * Each handled action runs after a 650 ms delay on a Handler; the language-change path reloads
     * ads only if the fragment is still added by then.
     */
    val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "ACTION_UPDATE_POPLER_PRO_UI") {
                Handler().postDelayed({ setInterstitialLoaded("InterstitialSlide") }, 650)
            }
            if (intent?.action == AppConstants.actionChangeLanguage) {
                Handler().postDelayed({ if (isAdded) getAds("Tabs2") }, 650)
            }
        }
    }

    /**
     * As in HomeTabsFragment, id tracks the last view looked up, so the exception names the first
     * one missing; the progress bar is checked but not kept, and the root is cast to
     * ConstraintLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sub_category, container, false)
        var id = R.id.fabSubcategoryTop
        val fabView = ViewFinder.findChildViewById<FloatingActionButton>(id, view)
        if (fabView != null) {
            id = R.id.progressSubcategory
            if (ViewFinder.findChildViewById<ProgressBar>(id, view) != null) {
                id = R.id.rvSubcategory
                val listView = ViewFinder.findChildViewById<RecyclerView>(id, view)
                if (listView != null) {
                    id = R.id.tvSubcategoryEmpty
                    val emptyText = ViewFinder.findChildViewById<TextView>(id, view)
                    if (emptyText != null) {
                        val root = view as ConstraintLayout
                        binding = ActionItemBinding(root, fabView, listView, emptyText)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroyView() {
        if (receiverRegistered) {
            hostActivity().unregisterReceiver(updateReceiver)
        }
        super.onDestroyView()
        binding = null
    }

    /**
     * Rebinds every row when the fragment resumes; before loadSubcategories has run, the adapter
     * is null and nothing happens.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyItemRangeChanged(0, adapter!!.subCategories.size)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // get arguments
        try {
            val position = requireArguments().getInt("posi")
            index = requireArguments().getInt("index")
            val data = requireArguments().getSerializable("data") as Category.Data

            recyclerView = binding!!.recyclerView as RecyclerView
            fab = binding!!.fab as FloatingActionButton

            // load sub-categories of this tab
            registerReceiver()
            loadSubcategories(index)
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
        }
    }

    /**
     * The raw subcats_lite resource is read as UTF-8 only when the cache is empty, and the parsed
     * response is stored back so later tabs skip the read. If the response or its data list is
     * null, the method returns before touching any view.
     */
    fun loadSubcategories(categoryId: Int) {
        var categoryResponse = StartupCache.subCategoriesResponse
        val appContext = requireContext().applicationContext
        if (StartupCache.subCategoriesResponse == null) {
            val rawStream = appContext.resources.openRawResource(R.raw.subcats_lite)
            val json = BufferedReader(InputStreamReader(rawStream, Charsets.UTF_8), 8192).use { reader ->
                reader.readText()
            }
            categoryResponse = AppUtils.createGson()
                .fromJson(json, SubCategoriesResponse::class.java) as SubCategoriesResponse
            StartupCache.subCategoriesResponse = categoryResponse
        }

        val categories = categoryResponse?.data
            ?.filter { it.category_id == categoryId }
            ?: return

        subcategories.clear()
        subcategories.addAll(categories)

        // Exactly one of the empty-state text and the list is visible: with 0 matches the text
        // shows and the list is gone.
        if (subcategories.size > 0) {
            (binding!!.emptyView as TextView).visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        } else {
            (binding!!.emptyView as TextView).visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }

        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adapter = SubcategoryAdapter(hostActivity() as MainActivity, subcategories)
        recyclerView!!.adapter = adapter

        val itemAnimator = recyclerView!!.itemAnimator!!
        // Turning off change animations stops the crossfade on rows that onResume reports as
        // changed.
        if (itemAnimator is b0_2) {
            itemAnimator.supportsChangeAnimations = false
        }

        adapter!!.itemClickListener = androidx.viewpager2.widget.d_2(this)
        fab!!.setOnClickListener(ActionClickListener(this, 7))
        recyclerView!!.addOnScrollListener(SubCategoryScrollListener(this))
    }

    fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("IS_INSTA_REMOVED")
        filter.addAction(AppConstants.actionPremiumPurchased)
        filter.addAction("ACTION_UPDATE_POPLER_PRO_UI")
        filter.addAction(AppConstants.actionChangeLanguage)
        // 4: receiver is not exported
        ContextSupport.registerReceiver(
            requireActivity(),
            updateReceiver,
            filter,
            4
        )
        // Tells onDestroyView that there is a registration to undo.
        receiverRegistered = true
    }

    /**
     * Above an offset of 80 the elevation is 8. Otherwise it is offset / 8 with integer division,
     * capped at 8, e.g. 60 gives 7.
     */
    fun updateAppBarElevation() {
        try {
            if (recyclerView == null) return
            // Elevation is changed only when the parent is HomeTabsFragment; exceptions such as a
            // null binding2 after the parent's view is destroyed are logged.
            val parent = parentFragment as? HomeTabsFragment
            if (parent != null) {
                val appBarLayout = parent.binding2!!.c as AppBarLayout
                if (recyclerView!!.computeVerticalScrollOffset() > 80) {
                    ViewSupport.Impl.setElevation(appBarLayout, 8f)
                } else {
                    val elevation = (recyclerView!!.computeVerticalScrollOffset() / 8).coerceAtMost(8)
                    ViewSupport.Impl.setElevation(appBarLayout, elevation.toFloat())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
