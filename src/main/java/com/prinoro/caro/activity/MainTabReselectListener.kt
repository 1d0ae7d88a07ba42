/*
 * Handles two MainActivity buttons chosen by mode: mode 0 calls handleActionClick, any other mode
 * selects the first tab. Both paths share the 350 ms debounce kept in the global
 * AppUtils.lastClickTime and both end with the same PremiumHelper step.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import app.util.AppUtils
import com.prinoro.caro.fragment.PopularFragment as PopulerFragment
import com.telriro.premiumhelper.PremiumHelper

class MainTabReselectListener(private val activity: MainActivity, private val mode: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                // Ignore repeated taps within 350 ms
                if (android.os.SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return
                // Stamping the time before handling means a second tap, e.g. 200 ms later, returns
                // early.
                AppUtils.lastClickTime = android.os.SystemClock.elapsedRealtime()
                activity.handleActionClick()
                if (!com.telriro.premiumhelper.c_2.c()) {
                    PremiumHelper.a().l(activity.getActivity(), null)
                }
            }
            else -> {
                if (android.os.SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return
                AppUtils.lastClickTime = android.os.SystemClock.elapsedRealtime()

                // The broadcast goes out only on a reselect, when the first tab is already current
                // and its fragment is a PopularFragment with a template adapter.
                if (activity.currentTab == 0 && activity.tabAdapter?.fragments != null && activity.tabAdapter!!.fragments!!.size > 0) {
                    if (activity.tabAdapter!!.fragments!![0] is PopulerFragment && (activity.tabAdapter!!.fragments!![0] as PopulerFragment).templateAdapter != null) {
                        activity.sendBroadcast(Intent().apply {
                            action = "ACTION_POPUPLER_TO_THE_TOP"
                        })
                    }
                }
                activity.currentTab = 0
                activity.getBinding().viewPager.setCurrentItem(0)
                activity.selectTab(activity.currentTab)
                activity.getBinding().tabHeaderView.visibility = View.GONE

                // The filter button is shown only when the first fragment is a PopularFragment
                // with a template adapter; otherwise its visibility is left as it was.
                if (activity.tabAdapter?.fragments != null && activity.tabAdapter!!.fragments!!.size > 0) {
                    if (activity.tabAdapter!!.fragments!![0] is PopulerFragment && (activity.tabAdapter!!.fragments!![0] as PopulerFragment).templateAdapter != null) {
                        activity.getBinding().filterButton.visibility = View.VISIBLE
                        // The flag is saved before posting, so filterDetailRunnable is scheduled
                        // only the first time, 500 ms later, and later taps skip it.
                        if (!activity.getPrefs().getBoolean("IS_API_FILTER_DETAIL")) {
                            activity.getPrefs().putBoolean("IS_API_FILTER_DETAIL", true)
                            Handler().postDelayed(activity.filterDetailRunnable, 500)
                        }
                    }
                }
                if (!com.telriro.premiumhelper.c_2.c()) {
                    PremiumHelper.a().l(activity.getActivity(), null)
                }
            }
        }
    }
}
