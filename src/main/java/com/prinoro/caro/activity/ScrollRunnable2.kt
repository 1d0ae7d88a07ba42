/*
 * Scrolls one of WorkSpaceActivity's font, gradient or frame lists to a position, or, for any
 * other action code, resets the bring selection of bottom panels 8 and 7 and refreshes the panel
 * adapter.
 */
package com.prinoro.caro.activity

class ScrollRunnable2(
    private val activity: WorkSpaceActivity,
    private val position: Int,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // A position of -1 becomes 0, scrolling to the top; other negative values are
                // passed through unchanged.
                val position = if (position == -1) 0 else position
                activity.binding.fontRecyclerView.smoothScrollToPosition(position)
            }
            1 -> {
                val position = if (position == -1) 0 else position
                activity.binding.gradientRecyclerView.smoothScrollToPosition(position)
            }
            2 -> {
                val position = if (position == -1) 0 else position
                activity.binding.frameRecyclerView.smoothScrollToPosition(position)
            }
            else -> { // Refresh the bring selection of the bottom panel items
                // Position 1 or below selects 0 on panel 8, while position 3 gives -1.
                activity.bottomPanels[8].setBringSelection(if (position - 1 <= 0) 0 else -1)
                activity.bottomPanels[7].setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
        }
    }
}
