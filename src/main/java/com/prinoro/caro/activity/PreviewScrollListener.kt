/*
 * Calls loadMore when the horizontal list reaches its last preview page.
 */
package com.prinoro.caro.activity

import androidx.recyclerview.widget.RecyclerView

class PreviewScrollListener(private val activity: PreviewVideoActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Fails if the binding has not been initialized yet
        activity.binding
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Integer division gives the page index. With width 1080 and offset 2160 it is 2, which
        // matches the last of 3 items.
        if (recyclerView.computeHorizontalScrollOffset() / recyclerView.width == activity.previewItems.size - 1) {
            activity.loadMore()
        }
    }
}
