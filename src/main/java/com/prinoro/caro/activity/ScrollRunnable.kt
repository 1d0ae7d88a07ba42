/*
 * Scrolls one of the workspace's two lists to the position held in a shared IntRef, which is read
 * when run so that writes made after posting are seen.
 */
package com.prinoro.caro.activity

import kotlin.jvm.internal.Ref

class ScrollRunnable(
    val activity: WorkSpaceActivity,
    val position: Ref.IntRef,
    val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> activity.binding.panelRecyclerView.scrollToPosition(position.element)
            else -> {
                // Here -1 maps to 0, so an unset position scrolls the item list to its top.
                activity.binding.itemRecyclerView.smoothScrollToPosition(
                    if (position.element == -1) 0 else position.element
                )
            }
        }
    }
}
