package com.prinoro.caro.fragment

import android.view.View

/** The applied-filter strip of the popular page: a tap opens the filter sheet again. */
class FilterClickListener(val fragment: PopularFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.setupFilters()
    }
}
