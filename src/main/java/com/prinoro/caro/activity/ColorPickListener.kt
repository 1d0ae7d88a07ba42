/*
 * Reads the hex code from the binding's picker envelope rather than the argument, normalizes it
 * and strips alpha before setHexColor; any exception, such as a null envelope, is only printed.
 */
package com.prinoro.caro.activity

import app.util.CoreUtils
import com.prinoro.caro.pickerview.ColorPickerView

class ColorPickListener(val activity: WorkSpaceActivity) : ColorPickerView.ColorListener {
    override fun onColorSelected(envelope: ColorPickerView.ColorEnvelope?) {
        try {
            val hexCode = activity.binding.colorPickerView.colorEnvelope!!.hexCode
            activity.setHexColor(CoreUtils.stripAlpha(CoreUtils.normalizeColor(hexCode)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
