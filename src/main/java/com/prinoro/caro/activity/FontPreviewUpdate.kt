/*
 * Carries out one of several WorkSpaceActivity UI updates chosen by type. Types 0, 1 and 5
 * smooth-scroll the effect, frame or border list. Types 2, 3 and 4 set selection markers on
 * bottom-panel items and redraw the panel adapter. Any other type starts a font preview for the
 * selected sticker.
 */
package com.prinoro.caro.activity

import com.prinoro.caro.views.sticker.DrawableSticker
import java.util.Locale

class FontPreviewUpdate(
    val activity: WorkSpaceActivity,
    val position: Int,
    val type: Int
) : Runnable {
    
    override fun run() {
        when (type) {
            0 -> {
                // A position of -1 scrolls to the top of the list.
                val scrollPos = if (position == -1) 0 else position
                activity.binding.effectRecyclerView.smoothScrollToPosition(scrollPos)
            }
            1 -> {
                val scrollPos = if (position == -1) 0 else position
                activity.binding.frameRecyclerView.smoothScrollToPosition(scrollPos)
            }
            2 -> {
                // nextPos is 0 when the sticker after this one would be the last or beyond. With 4
                // stickers, position 2 gives 3 >= 3, so 0; position 1 gives -1. Item 10 is always
                // cleared.
                val nextPos = if (position + 1 >= activity.binding.textStickerView.getStickerCount() - 1) 0 else -1
                activity.bottomPanelItems.get(9).setBringSelection(nextPos)
                activity.bottomPanelItems.get(10).setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
            3 -> {
                // prevPos is 0 only when position is 1 or less. For example, position 1 gives 0
                // and position 3 gives -1.
                val prevPos = if (position - 1 <= 0) 0 else -1
                activity.bottomPanelItems.get(11).setBringSelection(prevPos)
                activity.bottomPanelItems.get(10).setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
            4 -> {
                val nextPos = if (position + 1 >= activity.binding.textStickerView.getStickerCount() - 1) 0 else -1
                activity.bottomPanelItems.get(7).setBringSelection(nextPos)
                activity.bottomPanelItems.get(8).setBringSelection(-1)
                activity.bottomPanelAdapter.notifyDataSetChanged()
            }
            5 -> {
                val scrollPos = if (position == -1) 0 else position
                activity.binding.borderRecyclerView.smoothScrollToPosition(scrollPos)
            }
            else -> {
                // position must index filterItems. The filter name is lowercased with the default
                // locale, and the current sticker must exist and be a DrawableSticker, or the
                // assertion or the cast throws.
                val fontName = activity.filterItems.get(position).getFilterName().lowercase(Locale.getDefault())
                val currentSticker = activity.binding.textStickerView.getCurrentSticker()!!
                activity.FontPreviewTask(fontName, currentSticker as DrawableSticker).execute()
            }
        }
    }
}
