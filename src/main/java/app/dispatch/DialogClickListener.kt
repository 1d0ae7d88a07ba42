/*
 * A Runnable that, for kind 10 only, asks the input method manager to show the keyboard for the
 * target view. Any other kind does nothing.
 */
package app.dispatch

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Kind 10: shows the soft keyboard for the target view. */
class DialogClickListener(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 10) {
            // When kind is 10 the target must be a View, or the cast throws.
            val view = target as View
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
