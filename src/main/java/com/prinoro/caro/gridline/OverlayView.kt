/*
 * A plain View that adds no drawing or behaviour of its own.
 */
package com.prinoro.caro.gridline

import android.content.Context
import android.util.AttributeSet
import android.view.View

class OverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs)
