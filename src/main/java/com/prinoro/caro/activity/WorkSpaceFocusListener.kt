/*
 * Sets the workspace edit text's hint to the hint_description string on every focus change,
 * whether the view gains or loses focus.
 */
package com.prinoro.caro.activity

import android.view.View
import com.prinoro.caro.R

class WorkSpaceFocusListener(private val activity: WorkSpaceActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            activity.binding.editText.hint = activity.getString(R.string.hint_description)
        } else {
            activity.binding.editText.hint = activity.getString(R.string.hint_description)
        }
    }
}
