package com.prinoro.caro.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
