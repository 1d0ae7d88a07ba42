/*
 * Moves the fragment's pager to the index of a newly selected tab; reselection is ignored, so
 * PageChangeListener selecting the already selected tab does not cycle back here.
 */
package com.prinoro.caro.fragment

import com.google.android.material.tabs.TabLayout

class TabSelectedListener(val outerFragment: DraftsTabsFragment) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val binding = outerFragment.binding
        binding!!.viewPager.setCurrentItem(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
