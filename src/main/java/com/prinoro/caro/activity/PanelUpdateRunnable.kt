/*
 * Workspace runnable. Kind 0 smooth-scrolls the color list, with -1 becoming 0. Other kinds update
 * the bring selection of bottom panel items 10 and 11, then redraw the panel.
 */
package com.prinoro.caro.activity

class PanelUpdateRunnable(
    val activity: WorkSpaceActivity,
    val integer: Int,
    val kind: Int
) : Runnable {

    override fun run() {
        if (kind != 0) {
            // With 5 stickers, integer 2 gives 3 < 4, so -1, and integer 3 gives 0.
            activity.bottomPanelItems[10].bringSelection =
                if (integer + 1 < activity.binding.textStickerView.stickerCount - 1) -1 else 0
            activity.bottomPanelItems[11].bringSelection = -1
            activity.bottomPanelAdapter.notifyDataSetChanged()
            return
        }
      val targetPosition = if (integer == -1) 0 else integer
        activity.binding.colorRecyclerView.smoothScrollToPosition(targetPosition)
    }
}
