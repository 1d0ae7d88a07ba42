package com.prinoro.caro.activity

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.TemplateState

/** Listener of the font list that knows its editor. */
open class WorkSpaceListener(val activity: WorkSpaceActivity)

/** Scrolls one of the editor's lists to a position (-1: the start). */
open class PanelListScroll(val activity: WorkSpaceActivity, val position: Int, private val list: (WorkSpaceActivity) -> RecyclerView) : Runnable {
    override fun run() = list(activity).smoothScrollToPosition(if (position < 0) 0 else position)
}

class ColorScrollRunnable(a: WorkSpaceActivity, p: Int, k: Int) : PanelListScroll(a, p, { it.binding.stickerRecyclerView })
class ColorPickerScrollRunnable(a: WorkSpaceActivity, p: Int, k: Int) : PanelListScroll(a, p, { it.binding.colorPickerRecyclerView })
class PaletteScrollRunnable(a: WorkSpaceActivity, p: Int, k: Int) : PanelListScroll(a, p, { it.binding.paletteRecyclerView })
class FontScrollRunnable(a: WorkSpaceActivity, p: Int, k: Int) : PanelListScroll(a, p, { if (k == 2) it.binding.borderRecyclerView else it.binding.fontRecyclerView })

/** Same steps as FontPreviewUpdate (kind 6: preview the filter at the position on the current layer). */
class StickerScrollRunnable(val activity: WorkSpaceActivity, val position: Int, val kind: Int) : Runnable {
    override fun run() = FontPreviewUpdate(activity, position, kind).run()
}

/** Delayed steps of the editor: each runs the step of the same number of one of the step runners. */
class BackgroundDelayedTask(val kind: Int, val activity: WorkSpaceActivity) : Runnable {
    override fun run() = WorkspaceUpdater(kind, activity).run()
}

class ActivityRefreshTask(val kind: Int, val activity: WorkSpaceActivity) : Runnable {
    override fun run() = WorkSpaceUiTask(kind, activity).run()
}

class DelayedRefreshAction(val kind: Int, val activity: WorkSpaceActivity) : Runnable {
    override fun run() = WorkSpaceUiTask(kind, activity).run()
}

class WorkspaceRefreshRunnable(val kind: Int, val activity: WorkSpaceActivity) : Runnable {
    override fun run() = WorkSpaceUiTask(kind, activity).run()
}

class WorkSpaceTask(val kind: Int, val activity: WorkSpaceActivity) : Runnable {
    override fun run() = WorkSpaceRunnable(kind, activity).run()
}

/** Tool-tip steps: bring the colour panels' state up to date. */
open class PanelRefresh(val activity: WorkSpaceActivity) : Runnable {
    override fun run() = activity.bottomPanelAdapter.notifyDataSetChanged()
}

class ColorPickerTooltipRunnable(k: Int, a: WorkSpaceActivity) : PanelRefresh(a)
class ColorPickerTooltipTask(k: Int, a: WorkSpaceActivity) : PanelRefresh(a)
class PaletteTooltipRunnable(k: Int, a: WorkSpaceActivity) : PanelRefresh(a)
class PaletteTooltipTask(k: Int, a: WorkSpaceActivity) : PanelRefresh(a)

/** Takes the tint off the selected layer. */
open class TintReset(val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        activity.textStickerIconUpdated?.applyTint()
        activity.binding.textStickerView.invalidate()
    }
}

class StickerTintResetRunnable(k: Int, a: WorkSpaceActivity) : TintReset(a)
class TextTintResetRunnable(k: Int, a: WorkSpaceActivity) : TintReset(a)

/** Selects photo slot [index] and shows its panel (while a photo slot is being edited). */
class WorkspaceTask(val index: Int, val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        if (activity.elementType != com.prinoro.caro.enums.ElementType.MASK) return
        TemplateState.selectedIndex = index
        activity.showPanel(0)
    }
}

/** Discards the changes: opens the template again as it was. */
class WorkSpaceActionTask(val activity: WorkSpaceActivity, val kind: Int) : Runnable {
    override fun run() = activity.recreate()
}

/** "Save as video" card of the save dialog (the "save as images" card is ToolbarClickListener 2). */
class CardClickListener(val dialog: Dialog, val activity: WorkSpaceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.isVideo = true
        activity.runWhenReady(ActivityResultCallback(activity, 1))
    }
}
