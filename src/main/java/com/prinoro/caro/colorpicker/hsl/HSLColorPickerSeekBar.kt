/*
 * A plain AppCompatSeekBar built from XML, adding nothing of its own.
 */
package com.prinoro.caro.colorpicker.hsl

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class HSLColorPickerSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
