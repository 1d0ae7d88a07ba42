/*
 * After each edit, shows the third view when the second field holds non-blank text and hides it
 * otherwise.
 */
package com.prinoro.caro.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText

class TextInputWatcher(val activity: TextWorkSpaceActivity) : TextWatcher {
    
    override fun afterTextChanged(editable: Editable) {
        // Reads the bound field, not the editable argument. Whitespace-only text such as "  "
        // trims to empty and sets GONE (8), while any other text sets VISIBLE (0).
        if ((activity.binding.second as AppCompatEditText).getText().toString().trim().length > 0) {
            (activity.binding.third as LinearLayout).setVisibility(0)
        } else {
            (activity.binding.third as LinearLayout).setVisibility(8)
        }
    }
    
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
}
