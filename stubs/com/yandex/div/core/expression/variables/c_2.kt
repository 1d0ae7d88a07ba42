// Stand-in for a shrunk view binding that R8 merged into DivKit's package: the pro row's root (c) and badge (d).
package com.yandex.div.core.expression.variables

import android.view.View

class c_2(@JvmField val c: View, @JvmField val d: View)
