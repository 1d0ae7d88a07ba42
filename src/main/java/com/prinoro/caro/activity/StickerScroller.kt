/*
 * With no TemplateState slot selected (-1), it scrolls the filter list for the current sticker and
 * posts StickerScrollRunnable; otherwise it does the same for the active filter view with
 * PanelUpdateRunnable2. A negative index skips the scroll but still posts the runnable, and when
 * there is no target, nothing happens.
 */
package com.prinoro.caro.activity

import app.util.TemplateState

class StickerScroller(val activity: WorkSpaceActivity) {

    fun scrollToItem(index: Int) {
        if (TemplateState.selectedIndex == -1) {
            if (activity.binding.textStickerView.currentSticker != null) {
                if (index >= 0) {
                    activity.binding.filterRecyclerView.smoothScrollToPosition(index)
                }
                activity.binding.filterRecyclerView.post(StickerScrollRunnable(activity, index, 6))
            }
        } else if (activity.activeFilterView != null) {
            if (index >= 0) {
                activity.binding.filterRecyclerView.smoothScrollToPosition(index)
            }
            activity.binding.filterRecyclerView.post(PanelUpdateRunnable2(activity, index, 5))
        }
    }
}
