/*
 * Builds the home screen's category tabs. Once the stub layout is inflated, the required views are
 * checked, a connectivity receiver is registered and setupTabs fills a ViewPager2 with one
 * SubCategoryFragment page per cached category, linked to the TabLayout by a TabLayoutMediator.
 * Categories come from StartupCache, which is seeded from a JSON string in shared preferences or
 * by StartupCache.loadCategories when it is empty. The tabs and categories lists are shared with
 * the inner adapter and are read by the same position, so they must keep the same length and
 * order. setupTabs can run again whenever the receiver reports a connection, so it detaches the
 * previous mediator and page callback before attaching new ones.
 */
package com.prinoro.caro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import contentcompat.ContextSupport
import app.util.AppConstants
import app.util.AppUtils
import app.util.StartupCache
import views.ViewFinder
import com.applovin.exoplayer2.a.e0_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.base.BaseStubFragment
import com.prinoro.caro.enums.TabModel
import com.prinoro.caro.model.Category
import java.util.Locale

class HomeTabsFragment : BaseStubFragment() {

    /**
     * Built from the app bar, tab layout and pager found in onContentViewInflated and cleared in
     * onDestroyView; setupTabs dereferences it with !!, so setupTabs must only run between those
     * two points.
     */
    var binding2: com.google.android.play.core.appupdate.g_2? = null
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Set once registration succeeds, so onDestroyView unregisters only when something was
     * registered.
     */
    var receiverRegistered = false
    /**
     * One entry per category, in the same order as categories; the adapter's item count comes from
     * this list.
     */
    val tabs: MutableList<TabModel> = ArrayList()
    val categories: MutableList<Category.Data> = ArrayList()
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabMediator: TabLayoutMediator? = null

    override fun getStubLayoutResource(): Int {
        return R.layout.fragment_home_tabs
    }

    /**
     * Each lookup reuses id, so a missing view produces an exception naming the first ID that was
     * not found; the progress bar is only checked for presence and not kept.
     */
    override fun onContentViewInflated(contentView: View) {
        var id = R.id.homeAppBar
        val appBarLayout = ViewFinder.findChildViewById<AppBarLayout>(id, contentView)
        if (appBarLayout != null) {
            id = R.id.homeTabLayout
            val tabLayout = ViewFinder.findChildViewById<TabLayout>(id, contentView)
            if (tabLayout != null) {
                id = R.id.homeViewPager
                val viewPager = ViewFinder.findChildViewById<ViewPager2>(id, contentView)
                if (viewPager != null) {
                    id = R.id.progressHome
                    if (ViewFinder.findChildViewById<ProgressBar>(id, contentView) != null) {
                        binding2 = com.google.android.play.core.appupdate.g_2(appBarLayout, tabLayout, viewPager)

                        val filter = IntentFilter()
                        filter.addAction(AppConstants.actionCheckInternet)
                        // 4: receiver is not exported
                        ContextSupport.registerReceiver(requireActivity(), connectivityReceiver, filter, 4)
                        receiverRegistered = true

                        // The receiver is registered before the first setupTabs call, so a later
                        // connectivity broadcast rebuilds the tabs over what this call built.
                        setupTabs()
                        return
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + contentView.resources.getResourceName(id)
        throw NullPointerException(message)
    }

    fun setupTabs() {
        val appContext = requireContext().applicationContext

        // A cache that is already filled is reused without reading preferences.
        if (StartupCache.categories.isEmpty()) {
            // Dots become underscores, then the name is lowercased, e.g. "com.prinoro.caro"
            // gives "com_prinoro_caro".
            val CODE = appContext
                .packageName.replace("\\.".toRegex(), "_").lowercase(Locale.getDefault())
            val prefs = appContext.getSharedPreferences(CODE, Context.MODE_PRIVATE)!!
            val categoryStr: String? = prefs.getString(
                "HOMESCREEN_CALL",
            "")
            // An empty or whitespace-only saved value falls through to loadCategories instead of
            // being parsed as Category JSON.
            if(!categoryStr.isNullOrBlank()){
                StartupCache.categories = (AppUtils.createGson().fromJson(categoryStr, Category::class.java) as Category)
                    .data
            }
            else {
                StartupCache.loadCategories(appContext)
            }
        }

        var categories = StartupCache.categories

        // The adapter indexes this copy, so pages stay aligned with tabs even if
        // StartupCache.categories is reassigned later.
        this.categories.clear()
        this.categories.addAll(categories)

        // Rebuilt from scratch so repeated calls do not duplicate tabs; every tab starts
        // unselected.
        tabs.clear()
        for (i in this.categories.indices) {
            val tabModel = TabModel()
            tabModel.tabId = this.categories[i].id
            tabModel.tabName = this.categories[i].name.toString()
            tabModel.isSelected = false
            tabs.add(tabModel)
        }


        // Each call installs a new adapter that reads the freshly rebuilt tabs and categories
        // lists.
        pagerAdapter = TabPagerAdapter(this)
        (binding2!!.e as ViewPager2).adapter = pagerAdapter
        (binding2!!.e as ViewPager2).currentItem = 0
        (binding2!!.e as ViewPager2).setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        (binding2!!.e as ViewPager2).offscreenPageLimit =
            if (this.categories.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else this.categories.size
        // Removes the callback from an earlier call first, so repeated setupTabs calls leave a
        // single page listener.
        pageChangeCallback?.let { (binding2!!.e as ViewPager2).unregisterOnPageChangeCallback(it) }
        pageChangeCallback = TabPageChangeListener(this)
        (binding2!!.e as ViewPager2).registerOnPageChangeCallback(pageChangeCallback!!)


        // Selects the page whose category id equals AppUtils.cachedIndex; if several match the
        // last one wins, and if none match page 0 stays selected.
        for (i in this.categories.indices) {
            if (this.categories[i].id == AppUtils.cachedIndex) {
                (binding2!!.e as ViewPager2).currentItem = i
            }
        }

        // Checks that tab and page counts match before the mediator pairs them by position;
        // because the adapter counts tabs itself, this holds while an adapter is set.
        if ((binding2!!.e as ViewPager2).adapter == null || tabs.size != (binding2!!.e as ViewPager2).adapter!!.itemCount) {
            throw Exception("The size of list and the tab count should be equal!")
        }
        // Detaching the previous mediator before creating a new one keeps the TabLayout bound only
        // to the current pager adapter.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding2!!.d as TabLayout, binding2!!.e as ViewPager2, e0_2(this@HomeTabsFragment, 4))
        tabMediator!!.attach()
    }

    /**
     * On actionCheckInternet it checks the active network; an exception while querying
     * connectivity is swallowed and treated as no connection.
     */
    val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            if (action == AppConstants.actionCheckInternet) {
                var isConnected = false
                try {
                    context?.let {
                        val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (cm.activeNetworkInfo != null) {
                            isConnected = cm.activeNetworkInfo!!.isConnected
                        }
                    }
                } catch (_: Exception) {}

                // A connection rebuilds every tab from the cache; otherwise the host is cast to
                // MainActivity and told there is no internet.
                if (isConnected) {
                    setupTabs()
                } else {
                    (hostActivity() as MainActivity).onNoInternet()
                }
            } else if (action == AppConstants.actionPremiumPurchased) {
            }
        }
    }

    /**
     * Runs before binding2 is cleared, because the receiver's setupTabs path dereferences binding2
     * with !!.
     */
    override fun onDestroyView() {
        if (receiverRegistered) {
            hostActivity().unregisterReceiver(connectivityReceiver)
        }
        super.onDestroyView()
        binding2 = null
    }

    /**
     * Pages are created lazily by position from the outer fragment's tabs and categories lists, so
     * both must match the count reported here.
     */
    inner class TabPagerAdapter(fragment: HomeTabsFragment) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment {
            // Each page gets its category id under index, its position under posi and the whole
            // Category.Data under data; SubCategoryFragment reads these keys in onViewCreated.
            val index = tabs[position].tabId
            val item = categories[position]

            val subfragment = SubCategoryFragment()
            val bundle = Bundle().apply {
                putInt("index", index)
                putInt("posi", position)
                putSerializable("data", item)
            }
            subfragment.arguments = bundle
            return subfragment
        }
    }
}
