package com.prinoro.caro.base

import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The same visible-position tracking for a grid. */
class GridScrollListener(adapter: BaseRecyclerAdapter<*>, layoutManager: GridLayoutManager, fab: FloatingActionButton?) :
    LinearScrollListener(adapter, layoutManager, fab)
