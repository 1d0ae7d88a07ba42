package com.prinoro.caro.views

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** A coloured element (shape) of the template, selected by tap. */
class ElementView(context: Context) : AppCompatImageView(context) {
    var colorName = ""

    /** Takes the selection look off before the canvas is captured. */
    fun reset() {
        isSelected = false
    }
}
