/*
 * Keeps the tab bar in step with the pager: when a page is selected, the tab at the same index in
 * the fragment's binding is selected with its indicator moved, then the bar's elevation is set to
 * zero.
 */
package com.prinoro.caro.fragment

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.core.view.ViewCompat

class PageChangeListener(val outerFragment: DraftsTabsFragment) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        val tab: TabLayout.Tab? = outerFragment.binding!!.tabLayout.getTabAt(position)
        // A position with no tab is skipped, but a tab detached from its layout is treated as an
        // error.
        if (tab != null) {
            val tabLayout: TabLayout? = tab.parent
            if (tabLayout != null) {
                tabLayout.selectTab(tab, true)
            } else {
                throw IllegalArgumentException("Tab not attached to a TabLayout")
            }
        }
        val binding = outerFragment.binding
        // Keep the tab bar flat after a page change
        ViewCompat.setElevation(binding!!.tabLayout, 0f)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
