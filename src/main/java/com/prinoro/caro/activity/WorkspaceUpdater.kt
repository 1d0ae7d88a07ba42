/*
 * Runs one deferred workspace UI update, chosen by the action code fixed at construction. The
 * updates include fading or sliding panels, scrolling recycler lists to fixed or looked-up
 * positions, refreshing adapters, reloading previews, and pinning the bottom panel size. As a
 * Runnable, it can be posted to a view, as ToolbarClickListener does, or passed to runWhenReady.
 * Any code outside 0 to 15 falls through to the layout-pinning branch.
 */
package com.prinoro.caro.activity

import app.util.ViewAnimations
import com.prinoro.caro.views.sticker.DrawableSticker
import java.util.Locale

class WorkspaceUpdater(
    val action: Int,
    val workspace: WorkSpaceActivity,
) : Runnable {

    override fun run() {
        when (this.action) {
            0 -> {
                // The emoji panel fades in, the gradient list fades out, and the busy flag is
                // cleared.
                ViewAnimations.fadeIn(workspace.hostActivity, workspace.binding.emojiPanelLayout)
                ViewAnimations.fadeOut(workspace.hostActivity, workspace.binding.gradientRecyclerView)
                workspace.setBusy(false)
            }

            1 -> workspace.binding.textureRecyclerView.smoothScrollToPosition(1)

            2 -> workspace.loadPreview()

            // WorkspaceTask gets the selectedIndex value read when this runs, not when the updater
            // was created.
            3 -> workspace.runWhenReady(WorkspaceTask(workspace.selectedIndex, workspace))

            4 -> {
                workspace.prepareBackground()
                // originalFilePath is asserted non-null. The preview is reapplied only when the
                // path is non-empty and a preview bitmap exists.
                if (workspace.binding.backgroundImage.originalFilePath!!.isNotEmpty() && workspace.previewBitmap != null) {
                    workspace.applyPreview(workspace.previewBitmap!!)
                }
            }

            // Action 5 runs the same steps as action 4.
            5 -> {
                workspace.prepareBackground()
                if (workspace.binding.backgroundImage.originalFilePath!!.isNotEmpty() && workspace.previewBitmap != null) {
                    workspace.applyPreview(workspace.previewBitmap!!)
                }
            }

            6 -> {
                // This is skipped while the workspace is busy. Otherwise the zoom limits are set
                // before the preview bitmap task starts.
                if (!workspace.isBusy) {
                    workspace.setupZoomLimits()
                    PreviewBitmapTask(workspace).execute()
                }
            }

            7 -> workspace.binding.textureRecyclerView.scrollToPosition(1)

            8 -> workspace.binding.textureRecyclerView.scrollToPosition(3)

            9 -> workspace.itemAdapter?.notifyDataSetChanged()

            10 -> {
                val thumbnailAdapter = workspace.thumbnailAdapter
                // currentFilterView1 is asserted non-null. Filter names are matched in lowercase
                // using the default locale.
                val currentFilter = workspace.currentFilterView1!!.filterName.lowercase(Locale.getDefault())
                val indexOfFilter = thumbnailAdapter.indexOfFilter(currentFilter)
                val filterRecyclerView = workspace.binding.filterRecyclerView
                // A result of -1 means no thumbnail matched, and then the list does not scroll.
                if (filterRecyclerView != null && indexOfFilter != -1) {
                    filterRecyclerView.smoothScrollToPosition(indexOfFilter)
                }
            }

            11 -> {
                workspace.fontAdapter?.notifyDataSetChanged()
                // Position 0 is used when there is no font adapter, no text sticker, or an empty
                // font name. A -1 from findPosition also falls back to 0 below.
                val iFindPosition = if (workspace.fontAdapter === null || workspace.textSticker == null || workspace.textSticker!!.fontName.length <= 0) 0 else workspace.fontAdapter!!.findPosition(
                    workspace.textSticker!!.fontName
                )
                // The values 0 and 8 are View.VISIBLE and View.GONE, so only the border list stays
                // shown.
                workspace.binding.borderRecyclerView.visibility = 0
                workspace.binding.maskPanelLayout.visibility = 8
                workspace.binding.frameRecyclerView.visibility = 8
                workspace.binding.borderRecyclerView.smoothScrollToPosition(if (iFindPosition != -1) iFindPosition else 0)
            }

            12 -> {
                val thumbnailAdapter = workspace.thumbnailAdapter
                val currentSticker = workspace.binding.textStickerView.currentSticker
                val indexOfFilter2 = thumbnailAdapter.indexOfFilter(
                    (currentSticker as DrawableSticker).name.lowercase(Locale.getDefault())
                )
                val filterRecyclerView2 = workspace.binding.filterRecyclerView
                if (filterRecyclerView2 != null && indexOfFilter2 != -1) {
                    filterRecyclerView2.smoothScrollToPosition(indexOfFilter2)
                }
            }

            13 -> {
                ViewAnimations.slideIn(workspace.hostActivity, workspace.binding.filterRecyclerView)
                ViewAnimations.slideIn(workspace.hostActivity, workspace.binding.effectRecyclerView)
                ViewAnimations.slideIn(workspace.hostActivity, workspace.binding.gradientRecyclerView)
                ViewAnimations.animateLayout(workspace.hostActivity, workspace.binding.blurTabLayout, workspace.binding.flipImage)
                ViewAnimations.slideIn(workspace.hostActivity, workspace.binding.textureTabLayout)
                ViewAnimations.slideIn(workspace.hostActivity, workspace.binding.alignPanelLayout)
                ViewAnimations.slideIn(workspace.hostActivity, workspace.binding.effectPanelLayout)
            }

            14 -> ViewAnimations.animateLayout(workspace.hostActivity, workspace.binding.blurTabLayout, workspace.binding.flipImage)

            15 -> workspace.bottomPanelAdapter.notifyItemChanged(3)

            else -> {
                // This marks that a frame is being added. It then copies the bottom panel's
                // current width and the card's current height into their layout params, pinning
                // both views at their present pixel size.
                workspace.binding.textStickerView.isFrameAdding = true
                val layoutParams = workspace.binding.bottomPanelLayout.layoutParams
                layoutParams.width = workspace.binding.bottomPanelLayout.width
                workspace.binding.bottomPanelLayout.layoutParams = layoutParams
                val layoutParams2 = workspace.binding.cardView.layoutParams
                layoutParams2.width = layoutParams.width
                layoutParams2.height = workspace.binding.cardView.height
                workspace.binding.cardView.layoutParams = layoutParams2
            }
        }
    }
}
