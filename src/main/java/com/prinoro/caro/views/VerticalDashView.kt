/*
 * A plain View that adds no drawing or behaviour of its own.
 */
package com.prinoro.caro.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

class VerticalDashView(context: Context, attrs: AttributeSet?) : View(context, attrs)
