/*
 * Runs one deferred WorkSpaceActivity update chosen by kind: scrolling a list to position,
 * refreshing the bring-selection state of bottom panel items, or running a filter.
 */
package com.prinoro.caro.activity

import java.util.Locale

class PanelUpdateRunnable2(private val activity: WorkSpaceActivity, private val position: Int, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // A position of -1 scrolls to the top.
            0 -> activity.binding.colorRecyclerView.smoothScrollToPosition(if (position == -1) 0 else position)
            1 -> activity.binding.emojiRecyclerView.scrollToPosition(position)
            2 -> activity.binding.frameRecyclerView.smoothScrollToPosition(if (position == -1) 0 else position)
            3 -> {
                // With 5 stickers, position 3 gives 4 >= 4 and sets 0, while position 2 sets -1.
                activity.bottomPanelItems[8].setBringSelection(if (position + 1 >= activity.binding.textStickerView.getStickerCount() - 1) 0 else -1)
                activity.bottomPanelItems[9].setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
            4 -> {
                // For example, position 1 gives 0 and sets 0, while position 3 sets -1.
                activity.bottomPanelItems[10].setBringSelection(if (position - 1 <= 0) 0 else -1)
                activity.bottomPanelItems[9].setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
            else -> activity.FilterTask(activity.filterItems[position].filterName.lowercase(Locale.getDefault()), position, activity.filterView!!, true).execute()
        }
    }
}
