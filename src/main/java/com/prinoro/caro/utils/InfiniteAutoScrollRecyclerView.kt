package com.prinoro.caro.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A carousel list that the app scrolls on its own towards its (practically endless) end. */
class InfiniteAutoScrollRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)
