package com.prinoro.caro.activity

import app.util.CoreUtils

class ColorPickListener(val activity: WorkSpaceActivity) : v9.a_2 {
    override fun a(envelope: t9.a_2?) {
        try {
            val hexCode = activity.binding.colorPickerView.colorEnvelope!!.hexCode
            // The picker's hex goes through normalizeColor, then stripAlpha, before setHexColor.
            // Any exception, including a null envelope, is only logged.
            activity.setHexColor(CoreUtils.stripAlpha(CoreUtils.normalizeColor(hexCode)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
