package com.prinoro.caro.fragment

import android.view.View
import com.prinoro.caro.activity.ActionClickListener

/** The applied-filter strip's Apply: applies the choice made since in the sheet (the sheet itself opens from the top bar). */
class FilterClickListener(val fragment: PopularFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        ActionClickListener(fragment, 8).onClick(v)
    }
}
