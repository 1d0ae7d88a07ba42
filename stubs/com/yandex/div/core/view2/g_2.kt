// Stand-in for the Yandex DivKit div view (shrunk name): a view group with its view-release visitor.
package com.yandex.div.core.view2

import android.content.Context
import android.widget.FrameLayout

class g_2(context: Context) : FrameLayout(context) {
    @JvmField val releaseViewVisitor = Any()
}
