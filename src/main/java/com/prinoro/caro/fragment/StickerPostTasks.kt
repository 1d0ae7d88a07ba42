package com.prinoro.caro.fragment

import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R

/** Posted on the categories list when its tab is selected: the list goes back to its top. */
class CategoryPostTask(private val fragment: StickersCategoryFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<RecyclerView>(R.id.category_recycler)?.smoothScrollToPosition(0)
    }
}

/** Posted on the downloads list when its tab is selected: the list goes back to its top. */
class DownloadedPostTask(private val fragment: DownloadedStickersFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<RecyclerView>(R.id.recyclerViewStickersDownloaded)?.smoothScrollToPosition(0)
    }
}
