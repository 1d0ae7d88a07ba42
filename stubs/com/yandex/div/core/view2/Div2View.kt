// Stand-in for the Yandex DivKit view, its reusable-view pool and its view creator (shrunk o = create).
package com.yandex.div.core.view2

import android.view.View
import com.yandex.div2.Div

class ReusableViews { private val views = HashMap<Div, ArrayDeque<View>>(); fun pop(div: Div): View? = views[div]?.removeFirstOrNull() }

class Div2View { var currentRebindReusableList: ReusableViews? = null }

abstract class DivViewCreator { abstract fun o(div: Div, resolver: Any?): View }
