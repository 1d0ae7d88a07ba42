/*
 * Hosts a two-page tab screen whose tab bar and pager follow each other. onCreateView builds the
 * binding from the inflated layout, and onViewCreated registers a language-change receiver, fills
 * the tabs and pager, then links them through PageChangeListener and TabSelectedListener. Tabs and
 * adapter pages share one order, drafts at index 0 and favorites at index 1, which the receiver
 * and onSetup rely on. The receiver and both listeners read the shared binding, which is cleared
 * in onDestroyView after the receiver is unregistered.
 */
package com.prinoro.caro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as d0_2
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.base.BaseFragment
import contentcompat.ContextSupport as a_2
import databinding.FragmentTabsBinding
import app.util.AppConstants
import androidx.viewpager.widget.PagerAdapter as PagerAdapterBase
import views.ViewFinder

class DraftsTabsFragment : BaseFragment() {
    var binding: FragmentTabsBinding? = null
    var pagerAdapter: TabPagerAdapter? = null
    val tabReceiver: TabTitleReceiver = TabTitleReceiver()

    /**
     * Serves pages from the fragments list in order; the list must be assigned before the adapter
     * is attached to the pager, since getCount reads it.
     */
    inner class TabPagerAdapter(manager: FragmentManager?) : d0_2(manager!!) {
        lateinit var fragments: ArrayList<Fragment>

        override fun getItem(position: Int)=  fragments[position]
        override fun getCount()= fragments.size
    }

    /**
     * Forwards setup to the page at index 1; if setupTabs has not run, the null item fails the
     * cast and the exception is only printed.
     */
    override fun onSetup() {
        try {
            (pagerAdapter?.getItem(1) as BaseFragment).onSetup()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun setupTabs() {
        binding!!.tabLayout.removeAllTabs()
        // The select flag is true only while the bar is empty, so after removeAllTabs the first
        // tab is selected and the second is not.
        binding!!.tabLayout.addTab(
            binding!!.tabLayout.newTab().setText(
                App.getInstance()
                    .context!!.getString(R.string.title_my_designs)
            ), binding!!.tabLayout.tabCount == 0
        )
        binding!!.tabLayout.addTab(
            binding!!.tabLayout.newTab().setText(
                App.getInstance()
                    .context!!.getString(R.string.title_favorites)
            ), binding!!.tabLayout.tabCount == 0
        )
        // A new adapter is built on every call, with pages added in the same order as the tabs
        // above.
        pagerAdapter = TabPagerAdapter(childFragmentManager)
        pagerAdapter!!.fragments = ArrayList()
        pagerAdapter!!.fragments.add(DraftsFragment())
        pagerAdapter!!.fragments.add(FavoritesFragment())
        binding!!.viewPager.setOffscreenPageLimit(1)
        binding!!.viewPager.setAdapter(pagerAdapter)
        // Notify the pager and its observers that the page set changed
        val adapter: PagerAdapterBase? = pagerAdapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }

    inner class TabTitleReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            activity
            // Refresh the tab titles
            if (intent.action.equals(AppConstants.actionChangeLanguage)) {
                // Titles are reset by index, matching the order setupTabs adds them; both tabs
                // must exist or the non-null assertions throw.
                binding!!.tabLayout.getTabAt(0)!!.setText(
                    App.getInstance()
                        .context!!.getString(R.string.title_my_designs)
                )
                binding!!.tabLayout.getTabAt(1)!!.setText(
                    App.getInstance()
                        .context!!.getString(R.string.title_favorites)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tabs, container, false)
        // id tracks the view being looked up, so the exception below names the first missing one;
        // for example, a missing tabLayout leaves id as R.id.tabLayout.
        var id = R.id.appBarLayout
        val appBarLayout = ViewFinder.findChildViewById<View>(R.id.appBarLayout, view) as AppBarLayout?
        if (appBarLayout != null) {
            id = R.id.tabLayout
            val tabLayout = ViewFinder.findChildViewById<View>(R.id.tabLayout, view) as TabLayout?
            if (tabLayout != null) {
                id = R.id.viewPager
                val viewPager = ViewFinder.findChildViewById<View>(R.id.viewPager, view) as ViewPager?
                if (viewPager != null) {
                    val root = view as ConstraintLayout
                    binding = FragmentTabsBinding(root, appBarLayout, tabLayout, viewPager)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        activity
        // Unregistered before the binding is cleared, pairing with the registration in
        // onViewCreated.
        activity!!.unregisterReceiver(tabReceiver)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter = IntentFilter()
        filter.addAction(AppConstants.actionChangeLanguage)
        activity
        a_2.registerReceiver(activity!!, tabReceiver, filter, 4)
        // Tabs and adapter are in place before the listeners are added, and each listener writes
        // to the other widget so pager and tab bar stay in step.
        setupTabs()
        binding!!.viewPager.addOnPageChangeListener(PageChangeListener(this))
        binding!!.tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
    }
}
