package com.prinoro.caro.activity

import androidx.viewpager.widget.ViewPager

// Page change listener that ignores every event.
class NoOpPageChangeListener : ViewPager.OnPageChangeListener {
    /**
     * All three methods need overrides because the Java interface declares them without defaults.
     */
    override fun onPageScrolled(i: Int, f: Float, i2: Int) {}

    override fun onPageSelected(i: Int) {}

    override fun onPageScrollStateChanged(i: Int) {}
}
