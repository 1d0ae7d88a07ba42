/*
 * Edits one text layer's text on a screen of its own. onCreate reads the "text" and "textIndex"
 * extras, attaches TextInputWatcher before setting the text so the watcher also sees the starting
 * text, puts the cursor at the end and asks for the keyboard. The done layout hands off to
 * ActivityClickHandler with mode 4; the close button finishes with no transition animation.
 */
package com.prinoro.caro.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity

/**
 * Full-screen entry of a text layer's text. Extras "text" and "textIndex" in; on done the result
 * carries "textIndex" and the entered "text".
 */
class TextWorkSpaceActivity : BaseActivity() {
    class Binding(root: View) {
        /**
         * The root passed in is the layoutTextWorkSpace view itself, cast to ConstraintLayout.
         */
        val layoutTextWorkSpace: ConstraintLayout = root as ConstraintLayout
        val editText: AppCompatEditText = root.findViewById(R.id.etTextWorkSpace)
        val doneLayout: LinearLayout = root.findViewById(R.id.llTextDone)
        val closeButton: View = root.findViewById(R.id.btnTextClose)
        /**
         * second and third give the edit text and the done layout typed as Any.
         */
        val second: Any get() = editText
        val third: Any get() = doneLayout
    }

    lateinit var binding: Binding
    var text = ""
    /**
     * -1 when the caller passes no index.
     */
    var textIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_workspace)
        binding = Binding(findViewById(R.id.layoutTextWorkSpace))
        text = intent.getStringExtra("text") ?: ""
        textIndex = intent.getIntExtra("textIndex", -1)
        binding.editText.addTextChangedListener(TextInputWatcher(this))
        binding.editText.setText(text)
        // Puts the cursor after the last character of the starting text.
        binding.editText.setSelection(text.length)
        binding.editText.requestFocus()
        // Asks for the soft keyboard as soon as the window shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.layoutTextWorkSpace.setOnTouchListener(TextWorkSpaceTouchListener())
        binding.doneLayout.setOnClickListener(ActivityClickHandler(this, 4))
        binding.closeButton.setOnClickListener {
            finish()
            // 0, 0 turns off the closing animation.
            overridePendingTransition(0, 0)
        }
    }

    companion object {
        @JvmField
        val requestCode = 104
    }
}
