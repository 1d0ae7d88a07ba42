/*
 * Handles two MainActivity buttons by mode: mode 0 switches to the tab at index 2, shows the tab
 * header, hides the filter button and resets the first tab's filters; any other mode posts
 * MainActivityBlankRunnable with mode 3 after 120 ms.
 */
package com.prinoro.caro.activity

import android.os.Handler
import android.view.View
import app.util.AppUtils
import com.prinoro.caro.fragment.PopularFragment as PopulerFragment
import com.telriro.premiumhelper.PremiumHelper

class MainTabSwitchListener(private val activity: MainActivity, private val mode: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                // Shares the 350 ms debounce in AppUtils.lastClickTime with the other tab
                // listeners.
                if (android.os.SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return
                AppUtils.lastClickTime = android.os.SystemClock.elapsedRealtime()
                activity.currentTab = 2
                activity.getBinding().viewPager.setCurrentItem(2)
                activity.selectTab(activity.currentTab)
                activity.getBinding().tabHeaderView.visibility = View.VISIBLE
                activity.getBinding().filterButton.visibility = View.GONE

                // Filters are reset only when the first fragment is a PopularFragment whose
                // templateAdapter is set.
                if (activity.tabAdapter?.fragments != null && activity.tabAdapter!!.fragments!!.size > 0) {
                    if (activity.tabAdapter!!.fragments!![0] is PopulerFragment && (activity.tabAdapter!!.fragments!![0] as PopulerFragment).templateAdapter != null) {
                        (activity.tabAdapter!!.fragments!![0] as PopulerFragment).resetFilters()
                    }
                }
                if (!com.telriro.premiumhelper.c_2.c()) {
                    PremiumHelper.a().l(activity.getActivity(), null)
                }
            }
            else -> {
                // This branch has no debounce, so each tap schedules its own runnable.
                try {
                    Handler().postDelayed(MainActivityBlankRunnable(activity, 3), 120L)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
