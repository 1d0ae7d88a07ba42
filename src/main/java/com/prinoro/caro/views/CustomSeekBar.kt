/*
 * An AppCompatSeekBar that adds nothing of its own and behaves as the base class.
 */
package com.prinoro.caro.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class CustomSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
