/*
 * Handles focus changes on a palette row's name field. Gaining focus empties the field if it still
 * shows the default name. Losing focus saves the trimmed text through the owning adapter. The
 * owner's isEditing flag follows focus either way.
 */
package app.ui

import android.view.View

import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.views.CustomEditText

class EditTextFocusListener(
    val position: Int,
    val itemId: Long,
    val holder: PaletteAdapter2.PaletteViewHolder,
    val owner: PaletteAdapter2
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val binding = holder.binding
        owner.isEditing = hasFocus

        val editText = binding.g as CustomEditText

        if (hasFocus) {
            // Clear the field when it still holds the default name
            val currentText = editText.text.toString().trim()
            // The comparison ignores case and surrounding spaces, so " Name " still matches a
            // default of "name".
            if (currentText.equals(
                    App.getInstance().appContext!!.getString(R.string.hint_name),
                    ignoreCase = true
                )
            ) {
                editText.setText("")
            }
        } else {
            // The row position and item id tell the adapter which palette receives the new name.
            owner.savePalette(
                true,
                editText.text.toString().trim(),
                position,
                itemId
            )
        }

        // Runs on every focus change, so the field always falls back to the default-name hint when
        // empty.
        editText.setHint(App.getInstance().appContext!!.getString(R.string.hint_name))
    }

}
