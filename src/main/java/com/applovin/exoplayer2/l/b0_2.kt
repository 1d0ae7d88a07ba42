package com.applovin.exoplayer2.l

import android.view.View
import app.ui.ListItemAdapter

/** The delayed row action of a ListItemAdapter (R8 placed this app lambda in ExoPlayer's package). */
class b0_2(val position: Int, val adapter: ListItemAdapter, val view: View, val kind: Int) : Runnable {
    override fun run() {
        adapter.itemClickListener?.onItemClick(null, view, position, adapter.getItemId(position))
    }
}
