package app.input

import android.widget.TextView

/** A form field's state, fed by FocusChangeListener and ImeActionListener. */
interface InputFieldController {
    var selectionStart: Int
    var isFormatting: Boolean
    var pendingText: String
    fun formattedText(): String
    fun applyFormatted(text: String)
    fun onInputCommitted(view: TextView, inputType: Int)
}
