/*
 * Registered by HomeTabsFragment as its page callback; on every page selection it calls l with the
 * host activity, unless c_2.c() returns true.
 */
package com.prinoro.caro.fragment

import androidx.viewpager2.widget.ViewPager2

class TabPageChangeListener(
    val homeFragment: HomeTabsFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val activity = homeFragment.hostActivity()
        if (!com.telriro.premiumhelper.c_2.c()) {
            com.telriro.premiumhelper.f_2.a_2.a()
                .l(activity, null)
        }
    }
}
