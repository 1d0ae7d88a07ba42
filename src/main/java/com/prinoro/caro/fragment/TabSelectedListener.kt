package com.prinoro.caro.fragment

import com.google.android.material.tabs.TabLayout

class TabSelectedListener(val outerFragment: DraftsTabsFragment) :
    TabLayout.d_2 {
    /**
     * Uses the tab position as the page index, relying on matching tab and page order.
     */
    override fun a(tab: TabLayout.g_2) {
        val binding = outerFragment.binding
        binding!!.viewPager.setCurrentItem(tab.c)
    }

    override fun b(tab: TabLayout.g_2) {}
    override fun c(tab: TabLayout.g_2) {}
}
