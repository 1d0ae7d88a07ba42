package app.input

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Enter/Done key listener for form fields.
 *
 * Fires [InputFieldController.onInputCommitted] when the user presses the IME action button
 * (IME_ACTION_DONE). The event is never reported as consumed.
 */
class ImeActionListener(
    private val controller: InputFieldController,
    private val inputType: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        tv: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val ctrl = controller
        val inpType = inputType
        // Only Done commits; other actions, including IME_NULL from a hardware Enter key, are
        // ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ctrl.onInputCommitted(tv, inpType)
        }
        // Not consumed, so the framework's default handling for the action still runs.
        return false
    }
}
