package app.input

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.dispatch.DialogClickListener

/**
 * OnFocusChangeListener for a single form field.
 *
 * When a field gains focus its current text is stored as the controller's pending text. For
 * input types 1, 2, 7, 11, 15 and 19 everything except digits and spaces is stripped first and
 * the field shows the controller's formatted text with the cursor at the end. When focus is
 * lost the soft keyboard is hidden and the field is committed via the controller.
 */
class FocusChangeListener(
    private val inputType: Int,
    private val textView: TextView,
    private val controller: InputFieldController
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val ctrl = controller
        val inpType = inputType
        if (hasFocus) {
            val editText = view as TextView
            // Recorded before any setText below, which would move the cursor.
            ctrl.selectionStart = editText.selectionStart
            if (inpType == 1 ||
                inpType == 2 ||
                inpType == 7 ||
                inpType == 11 ||
                inpType == 15 ||
                inpType == 19) {
                // Stays true across both setText and applyFormatted, and is cleared only after
                // both have run.
                ctrl.isFormatting = true
                val sourceText = editText.text.toString()
                // Removes every run of characters other than ASCII digits and spaces, e.g. "12-34
                // a5" becomes "1234 5".
                val pattern = Regex("[^0-9 ]+")
                val replacement = ""
                val newText = pattern.replace(sourceText, replacement)
                ctrl.pendingText = newText
                val formattedText = ctrl.formattedText()
                editText.setText(formattedText)
                if (editText is EditText) {
                    // setText leaves the cursor at the start; only an EditText allows moving it to
                    // the end.
                    editText.setSelection(editText.text.length)
                }
                ctrl.applyFormatted(ctrl.formattedText())
                ctrl.isFormatting = false
            } else {
                val sourceText = editText.text.toString()
                ctrl.pendingText = sourceText
                ctrl.applyFormatted(ctrl.formattedText())
            }
            editText.isCursorVisible = true
            // Posted so it runs after this focus callback returns.
            editText.post(DialogClickListener(editText, 10))
        } else {
            val viewContext = view.context
            val context = Context.INPUT_METHOD_SERVICE
            val imManager = viewContext.getSystemService(context)
            val inputManager = imManager as InputMethodManager
            // The token comes from the listener's own textView, not from the view losing focus.
            val windowToken = textView.windowToken
            inputManager.hideSoftInputFromWindow(
                windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            (view as TextView).also {
                ctrl.onInputCommitted(it, inpType)
            }
        }
    }
}
