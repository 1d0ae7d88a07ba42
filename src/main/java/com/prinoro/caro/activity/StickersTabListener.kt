/*
 * Tab listener for StickersActivity that closes the soft keyboard whenever a tab is selected,
 * using the tab layout's window token; reselecting or leaving a tab does nothing.
 */
package com.prinoro.caro.activity

import android.view.inputmethod.InputMethodManager
import com.google.android.material.tabs.TabLayout

class StickersTabListener(private val activity: StickersActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val context = activity.viewContext
        val view = activity.binding.tabLayout as TabLayout
        (context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken, 2
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
}
