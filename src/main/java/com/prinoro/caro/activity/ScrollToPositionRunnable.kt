/*
 * Scrolls one of the workspace lists, picked by type, to the index held in a shared Ref.IntRef.
 * The index is read when run executes, not when the runnable is built.
 */
package com.prinoro.caro.activity

import kotlin.jvm.internal.Ref

class ScrollToPositionRunnable(val activity: WorkSpaceActivity, val index: Ref.IntRef, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> activity.binding.textureRecyclerView.scrollToPosition(index.element)
            // An index of -1 is mapped to 0 for the color and sticker lists.
            1 -> activity.binding.colorRecyclerView.smoothScrollToPosition(if (index.element == -1) 0 else index.element)
            else -> activity.binding.stickerRecyclerView.smoothScrollToPosition(if (index.element == -1) 0 else index.element)
        }
    }
}
