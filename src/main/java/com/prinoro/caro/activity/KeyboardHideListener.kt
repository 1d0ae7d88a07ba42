/*
 * On a key event from the custom edit text, hides the soft keyboard for the workspace's edit text,
 * then posts BackgroundDelayedTask with mode 11 to run 250 ms later.
 */
package com.prinoro.caro.activity

import android.os.Handler
import com.prinoro.caro.views.CustomEditText

class KeyboardHideListener(private val activity: WorkSpaceActivity) : CustomEditText.OnKeyEventListener {

    override fun onKeyEvent(i: Int, keyEvent: android.view.KeyEvent) {
        try {
            val context = activity.getActivity()
            val editText = activity.binding.editText
            val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 2)
            // Handler() binds to the calling thread's looper.
            Handler().postDelayed(BackgroundDelayedTask(11, activity), 250L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
