package com.prinoro.caro.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BGImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
