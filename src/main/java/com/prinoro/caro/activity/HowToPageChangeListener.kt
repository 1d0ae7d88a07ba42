/*
 * Keeps the how-to screen's title and main button text in step with the selected ViewPager page:
 * each selection sets the title from activity.titles, and pages 0–2 label the button as next while
 * page 3 labels it as start. Scroll callbacks are ignored.
 */
package com.prinoro.caro.activity

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.prinoro.caro.R

class HowToPageChangeListener(val activity: HowToActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, v: Float, i2: Int) {}
    override fun onPageScrollStateChanged(i: Int) {}

    /**
     * titles must have an entry for every page index, or this throws. Pages above 3 update only
     * the title and keep the button text from before.
     */
    override fun onPageSelected(i: Int) {
        val titleView = activity.binding.txtTitle as AppCompatTextView
        titleView.text = activity.titles[i]
        when (i) {
            0 -> {
                val btnGotIt = activity.binding.btnGotIt as TextView
                btnGotIt.text = activity.getString(R.string.howto_next)
            }
            1 -> {
                val btnGotIt = activity.binding.btnGotIt as TextView
                btnGotIt.text = activity.getString(R.string.howto_next)
            }
            2 -> {
                val btnGotIt = activity.binding.btnGotIt as TextView
                btnGotIt.text = activity.getString(R.string.howto_next)
            }
            3 -> {
                val btnGotIt = activity.binding.btnGotIt as TextView
                btnGotIt.text = activity.getString(R.string.howto_start)
            }
        }
    }
}
