/*
 * Routes sticker touch callbacks from TextStickerView to WorkSpaceActivity, keeping its editing
 * flag, selected sticker and panel state in step with the touches.
 */
package com.prinoro.caro.activity

import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.views.sticker.DrawableSticker
import com.prinoro.caro.views.sticker.Sticker
import com.prinoro.caro.views.sticker.TextStickerView

class StickerEventListener(
    val activity: WorkSpaceActivity
) : TextStickerView.StickerTouchListener {

    override fun onStickerSelected(sticker: Sticker) {
        // Page scrolling is locked while a sticker is selected, and OptionClickListener turns it
        // back on when the background is chosen.
        activity.binding.horizontalScrollView.setEnableScrolling(false)
        activity.setEditing(true)
        activity.bottomPanelAdapter.selectItem(-1)

        // Only drawable stickers open the sticker editor, while the bottom panel selection is
        // cleared for every sticker.
        if (sticker is DrawableSticker) {
            activity.openStickerEditor(sticker)
        }
    }

    override fun onStickerDeselected(sticker: Sticker) {
        activity.setEditing(false)
        activity.binding.textStickerView.invalidate()
    }

    override fun onStickerBound(sticker: Sticker) {
        // Every bound sticker is cast to DrawableSticker, so any other type fails here.
        activity.selectedDrawableSticker = sticker as DrawableSticker
    }

    override fun onStickerMoveStart(sticker: Sticker) {}
    override fun onStickerReleased(sticker: Sticker) {
        activity.setEditing(false)
        activity.binding.textStickerView.invalidate()
    }

    override fun onStickerScaleStart(sticker: Sticker) {}

    override fun onStickerEditRequested(sticker: Sticker) {
        if (sticker is DrawableSticker) {
            activity.handleStickerEdit(sticker)
        }
    }

    override fun onStickerRotateStart(sticker: Sticker) {}
    /**
     * Ends an edit in full: panels and selection are reset, the stored sticker is cleared, icons
     * and border come back, the view is unlocked and the selected element becomes NONE.
     */
    override fun onStickerEditFinished(sticker: Sticker) {
        activity.updateOptionPanel(-1)
        activity.resetStickerSelection(-1)

        activity.selectedDrawableSticker = null
        activity.setEditing(false)

        activity.binding.textStickerView.apply {
            setShowIcons(true)
            setShowBorder(true)
            setLocked(false)
            invalidate()
        }
        activity.selectedElement = ElementType.NONE
    }

    override fun onStickerEditingStopped(sticker: Sticker) {
        activity.setEditing(false)
        activity.binding.textStickerView.invalidate()
    }

    /**
     * Hides icons and border on the whole view, not just on the given sticker.
     */
    override fun hideStickerControls(sticker: DrawableSticker?) {
        activity.binding.textStickerView.apply {
            setShowIcons(false)
            setShowBorder(false)
            invalidate()
        }
    }
}
