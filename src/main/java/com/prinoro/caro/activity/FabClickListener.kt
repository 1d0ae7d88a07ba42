package com.prinoro.caro.activity

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.prinoro.caro.R

/** The sticker screen's categories button: an opened category closes and the categories tab shows. */
class FabClickListener(private val activity: StickersActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.supportFragmentManager.popBackStack()
        activity.findViewById<TabLayout>(R.id.sticker_tabs).getTabAt(1)?.select()
    }
}
