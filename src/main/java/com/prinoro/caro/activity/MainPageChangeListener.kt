/*
 * Runs a deferred one-time setup on the fragment of the page selected next after MainActivity sets
 * pendingPageSetup; scroll callbacks are ignored.
 */
package com.prinoro.caro.activity

import androidx.viewpager.widget.ViewPager
import com.prinoro.caro.base.BaseFragment

class MainPageChangeListener(val mainActivity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, f: Float, i2: Int) {}

    override fun onPageSelected(i: Int) {
        mainActivity.run {
            if (pendingPageSetup) {
                pendingPageSetup = false
                // The flag is cleared before setup runs, so later page selections skip it until
                // the activity sets it again.
                val fragment = pagerAdapter?.getFragmentAt(i) as BaseFragment
                fragment.onSetup()
            }
        }
    }

    override fun onPageScrollStateChanged(i: Int) {}
}
