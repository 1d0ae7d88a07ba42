// Stand-in for the Yandex DivKit tab layout (shrunk names): the indicator layout and the callbacks asking for its width.
package com.yandex.div.internal.widget.tabs

class BaseIndicatorTabLayout(@JvmField var width: Int) {
    companion object { @JvmStatic fun e(layout: BaseIndicatorTabLayout) = layout.width }
}

class b_2 { interface f_2 { fun a(): List<*> } }
class h_2 { interface a_2 { fun a(): Int } }
class i_2 { interface a_2 { fun a(): Int } }
