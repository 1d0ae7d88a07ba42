package com.prinoro.caro.activity

import android.view.View
import com.prinoro.caro.base.BaseActivity

/** Toolbar arrow of the purchase (kind 0) and feedback (kind 1) screens: acts as back. */
class NavigationClickListener(private val activity: BaseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.onBackPressed()
}
