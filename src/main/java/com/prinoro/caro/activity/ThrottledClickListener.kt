/*
 * Handles taps on two MainActivity controls, dropping any tap within 350 ms of the last one
 * handled, and either refreshes the filters of the first pager fragment or opens the templates.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.View
import app.util.AppUtils
import com.prinoro.caro.fragment.PopularFragment as PopulerFragment

class ThrottledClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> { // Ignore taps closer than 350 ms
                // lastClickTime is shared through AppUtils, so a tap at 1000 ms followed by one at
                // 1200 ms drops the second, while one at 1400 ms is handled.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    val pagerAdapter = activity.pagerAdapter
                    // setupFilters runs only when the first fragment is a PopulerFragment whose
                    // templateAdapter is not null; otherwise the tap is still counted.
                    if (pagerAdapter != null &&
                        pagerAdapter.fragments != null &&
                        pagerAdapter.fragments!!.size > 0 &&
                        activity.pagerAdapter!!.fragments!![0] is PopulerFragment &&
                        (activity.pagerAdapter!!.fragments!![0] as PopulerFragment).templateAdapter != null
                    ) {
                        (activity.pagerAdapter!!.fragments!![0] as PopulerFragment).setupFilters()
                    }
                }
            }
            else -> { // Ignore taps closer than 350 ms
                // Only this branch catches exceptions, so a failing openTemplates is printed
                // instead of propagating.
                try {
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                        // The timestamp is saved before openTemplates runs, so a tap that throws
                        // still starts the 350 ms window.
                        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                        activity.openTemplates()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
