// Stand-in for a shrunk DivKit tab view that the code asks to lay out again.
package com.yandex.div.internal.widget.tabs

import android.content.Context
import android.view.View

class j_2(context: Context) : View(context)
