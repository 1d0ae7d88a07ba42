/*
 * Handles the editor action from the hex color field in WorkSpaceActivity when type is 0, and for
 * any other type only tells a PaletteAdapter2.PaletteViewHolder to hide its keyboard. On a
 * matching key, the keyboard is hidden, then the trimmed text must be exactly six characters. It
 * is prefixed with "#", parsed, applied, and marked selected in every color adapter present. On
 * success or failure, the field is cleared and unfocused and the width and align panels are
 * hidden. Only a successfully applied color returns true, which marks the action as consumed.
 */
package com.prinoro.caro.activity

import app.ui.PaletteAdapter2
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.prinoro.caro.R

class ColorInputActionListener(val target: Any, val type: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (type == 0) {
            val activity = target as WorkSpaceActivity
            // Acts on an Enter key-down event, or IME Done. A null event with Done still passes;
            // key-up events are skipped so one press is handled once.
            if ((event == null || event.action == KeyEvent.ACTION_DOWN) && (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)) {
                // The keyboard is hidden before validation, so it closes on valid and invalid
                // input alike.
                val imm = activity.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.binding.editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // For example, "ff8800" passes this check, while "fff" shows the toast and returns
                // false. Length alone is checked here, so "zzzzzz" passes and fails later in
                // parseColor.
                if (activity.binding.editText.text.toString().trim().length != 6) {
                    Toast.makeText(activity.getCurrentActivity(), activity.getString(R.string.enter_valid_hex_code), Toast.LENGTH_LONG).show()
                    activity.binding.editText.setText("")
                    activity.binding.editText.clearFocus()
                    activity.binding.widthPanelLayout.visibility = View.GONE
                    activity.binding.alignLinearLayout.visibility = View.GONE
                    return false
                }
                try {
                    // For example, "FF8800" becomes "#FF8800", which Color.parseColor reads as an
                    // opaque RRGGBB color. The same string is used as the code for every adapter
                    // below.
                    val redColor = "#" + activity.binding.editText.text.toString().trim()

                    activity.applyColor(Color.parseColor(redColor), redColor)
                    if (activity.customColorAdapter != null)
                        activity.customColorAdapter!!.notifyDataSetChanged()
                    activity.onColorCodeSelected(redColor)
                    if (activity.primaryColorAdapter != null)
                        activity.primaryColorAdapter!!.selectColor(redColor)
                    if (activity.customColorAdapter != null)
                        activity.customColorAdapter!!.selectColor(redColor)
                    if (activity.colorNameAdapter != null)
                        activity.colorNameAdapter!!.selectColor(redColor)
                    if (activity.paletteAdapter != null)
                        activity.paletteAdapter!!.selectColor(redColor)

                    activity.binding.editText.setText("")
                    activity.binding.editText.clearFocus()
                    activity.binding.widthPanelLayout.visibility = View.GONE
                    activity.binding.alignLinearLayout.visibility = View.GONE
                    return true
                } catch (e: IllegalArgumentException) {
                    activity.binding.editText.setText("")
                    activity.binding.editText.clearFocus()
                    activity.binding.widthPanelLayout.visibility = View.GONE
                    activity.binding.alignLinearLayout.visibility = View.GONE
                    Toast.makeText(activity.getCurrentActivity(), activity.getString(R.string.enter_valid_hex_code), Toast.LENGTH_LONG).show()
                }

            }
            // Reached for events the filter rejects, such as the Enter key-up that follows a
            // handled key-down.
            return false
        }
        (target as PaletteAdapter2.PaletteViewHolder).hideKeyboard()
        // Returning false leaves the editor's default handling of the action in place.
        return false
    }
}
