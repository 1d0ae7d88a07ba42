package com.prinoro.caro.fragment

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.view.d0_2

class PageChangeListener(val outerFragment: DraftsTabsFragment) :
    ViewPager.i_2 {
    override fun b(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Selects the tab at the new page's index. A missing tab is skipped, but a tab detached from
     * its layout throws.
     */
    override fun a(position: Int) {
        val tab: TabLayout.g_2? = outerFragment.binding!!.tabLayout.h(position)
        if (tab != null) {
            val tabLayout: TabLayout? = tab.e
            if (tabLayout != null) {
                tabLayout.l(tab, true)
            } else {
                throw IllegalArgumentException("Tab not attached to a TabLayout")
            }
        }
        val binding = outerFragment.binding
        // Keep the tab bar flat after a page change
        d0_2.i_2.s(binding!!.tabLayout, 0f)
    }

    override fun c(state: Int) {}
}
