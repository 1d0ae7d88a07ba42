// Stand-in for the premium-helper SDK's settings screen configuration (shrunk): its values as the screen's extras.
package com.telriro.premiumhelper.ui.settings

import android.os.Bundle

class a_2(vararg val values: Any?) {
    fun a() = Bundle().apply { values.forEachIndexed { i, v -> if (v != null) putString("arg$i", v.toString()) } }
}
