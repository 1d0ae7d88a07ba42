/*
 * Smooth-scrolls the gradient, font, frame or border list for types 0 to 3, with position -1
 * mapped to 0. Any other type updates the bottom-panel selection markers instead.
 */
package com.prinoro.caro.activity

class PanelScrollRunnable(
    val activity: WorkSpaceActivity,
    val position: Int,
    val type: Int
) : Runnable {
    
    override fun run() {
        when (type) {
            0 -> {
                val scrollPos = if (position == -1) 0 else position
                activity.binding.gradientRecyclerView.smoothScrollToPosition(scrollPos)
            }
            1 -> {
                val scrollPos = if (position == -1) 0 else position
                activity.binding.fontRecyclerView.smoothScrollToPosition(scrollPos)
            }
            2 -> {
                val scrollPos = if (position == -1) 0 else position
                activity.binding.frameRecyclerView.smoothScrollToPosition(scrollPos)
            }
            3 -> {
                val scrollPos = if (position == -1) 0 else position
                activity.binding.borderRecyclerView.smoothScrollToPosition(scrollPos)
            }
            else -> {
                // With position 1 or less, item 9 gets 0; for example, position 3 gives -1. Item 8
                // is always cleared before the adapter redraws.
                val prevPos = if (position - 1 <= 0) 0 else -1
                activity.bottomPanelItems.get(9).setBringSelection(prevPos)
                activity.bottomPanelItems.get(8).setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
        }
    }
}
