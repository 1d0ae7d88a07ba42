/*
 * Routes list-item taps to behaviour chosen by the kind code given at construction. Kinds 0 to 3
 * cast the host to WorkSpaceActivity and act on its binding, colour adapters and sticker state,
 * while any other kind casts it to ColorPaletteDisplayActivity. Each branch reads the tapped row
 * from a list held by the host at the given position, so that list must line up with the adapter
 * behind the AdapterView. Several branches finish their work through runnables posted after short
 * delays.
 */
package com.prinoro.caro.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import app.util.AppConstants
import app.util.MathUtils
import app.util.ViewAnimations
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.sticker.DrawableSticker
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator

/**
 * Every branch casts host without a check, so a kind that does not match the host's class throws
 * ClassCastException at the cast.
 */
class ItemClickListener(val host: BaseActivity, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            // Kind 0, named colour tapped: the row's colorCode becomes the selection in the name
            // and tool colour adapters, the palette adapter also gets a selectColor call, and
            // applyColor applies the code to the work space.
            0 -> { val a = host as WorkSpaceActivity; val p = a.binding; val list = a.colorNameItems; p.colorRecyclerView.smoothScrollToPosition(position); a.colorNameAdapter?.selectColor(list.get(position).colorCode); a.toolColorAdapter?.selectColor(list.get(position).colorCode); a.paletteAdapter?.selectColor(""); a.applyColor(list.get(position).colorCode) }
            // Kind 1, tool tapped: the toolbar is made visible, then panels that do not belong to
            // the chosen tool are hidden or animated before that tool's own action runs.
            1 -> { val a = host as WorkSpaceActivity; val p = a.binding
                    val pos = position
                    p.toolsRecyclerView.smoothScrollToPosition(pos)
                    a.binding.toolbarLinearLayout.setVisibility(View.VISIBLE)

                    // Each tool except 0 hides the border list and the mask panel, each hide in
                    // its own try so that one failure still lets the other run.
                    if (pos != 0) { a.currentActivity().let { a.binding.borderRecyclerView }; try { a.binding.borderRecyclerView.setVisibility(View.GONE) } catch (e: Exception) { e.printStackTrace() }; a.currentActivity().let { a.binding.maskPanelLayout }; try { a.binding.maskPanelLayout.setVisibility(View.GONE) } catch (e: Exception) { e.printStackTrace() } }
                    // Each tool except 1 passes the spacing, gradient, layer, stroke, shadow, glow
                    // and corner views to ViewAnimations.animate.
                    if (pos != 1) { ViewAnimations.animate(a.currentActivity(), a.binding.spacingTabLayout); ViewAnimations.animate(a.currentActivity(), a.binding.gradientRecyclerView); ViewAnimations.animate(a.currentActivity(), a.binding.layerPanelLayout); ViewAnimations.animate(a.currentActivity(), a.binding.strokeTabLayout); ViewAnimations.animate(a.currentActivity(), a.binding.shadowTabLayout); ViewAnimations.animate(a.currentActivity(), a.binding.glowTabLayout); ViewAnimations.animate(a.currentActivity(), a.binding.cornerTabLayout) }

                    // Tools 2 and above also call showPanel on the emoji panel and reset
                    // subPanelType to NONE.
                    if (pos != 0 && pos != 1) {
                        a.showPanel(a.binding.emojiPanelLayout); a.subPanelType = SubPanelType.NONE
                    }
                    if (pos != 2) { a.showPanel(a.binding.spacePanelLayout) }
                    if (pos != 3) { a.showPanel(a.binding.blurTabLayout) }
                    // Tool 3 finds the entry in stickerList whose tag string equals the selected
                    // sticker's tag and cycles its textGravityIndex 0 to 1, 1 to 2, 2 to 0, then
                    // selects that entry. Tool 4 calls selectTextSticker on the selection, and
                    // tool 5 calls clearLayers and posts ActivityRefreshTask kind 14 after 200 ms.
                    if (pos == 0) {
                        // WorkSpaceRunnable kind 11 is posted after 120 ms only if tryOpenPanel
                        // returns true for FONT.
                        if (a.tryOpenPanel(SubPanelType.FONT)) { a.binding.emojiPanelLayout.postDelayed(WorkSpaceRunnable(11, a), 120) }
                    } else if (pos == 1) {
                        // Likewise for COLOR, which also calls showToolbar with 3 before posting
                        // WorkSpaceTask kind 16.
                        if (a.tryOpenPanel(SubPanelType.COLOR)) { WorkSpaceActivity.showToolbar(3, a); a.binding.emojiPanelLayout.postDelayed(WorkSpaceTask(16, a), 120) }
                    } else if (pos == 2) {
                        a.hidePanel(a.binding.spacePanelLayout)
                    } else if (pos == 3) { if (a.selectedSticker != null) { for (i1 in WorkSpaceActivity.stickerList.indices) { if (WorkSpaceActivity.stickerList.get(i1).tag.toString() == a.selectedSticker!!.tag.toString()) { if (WorkSpaceActivity.stickerList.get(i1).textGravityIndex == 0) { WorkSpaceActivity.stickerList.get(i1).textGravityIndex = 1 } else if (WorkSpaceActivity.stickerList.get(i1).textGravityIndex == 1) { WorkSpaceActivity.stickerList.get(i1).textGravityIndex = 2 } else if (WorkSpaceActivity.stickerList.get(i1).textGravityIndex == 2) { WorkSpaceActivity.stickerList.get(i1).textGravityIndex = 0 }; a.selectedSticker = WorkSpaceActivity.stickerList.get(i1); break } } } }
                    else if (pos == 4) { if (a.selectedSticker != null) { a.selectTextSticker(a.selectedSticker!!) } }
                    else if (pos == 5) { a.clearLayers(); Handler().postDelayed(ActivityRefreshTask(14, a), 200) }
            }
            // Kind 2, palette colour tapped: a position of -1 scrolls to row 0, and the row's
            // colorName is applied and sent to the tool, gradient and name adapters, each only if
            // it is non-null.
            2 -> { val a = host as WorkSpaceActivity; val list = a.paletteColorItems
                    // Any exception is printed and swallowed, so a failure stops the remaining
                    // adapter updates without crashing the tap.
                    try {
                        a.binding.fontRecyclerView.smoothScrollToPosition((if (position != -1) position else 0))
                        a.applyColor(list.get(position).colorName)
                        if (a.toolColorAdapter != null) { a.toolColorAdapter!!.selectColor(list.get(position).colorName) }
                        if (a.gradientColorAdapter != null) { a.gradientColorAdapter!!.selectColor(list.get(position).colorName) }
                        if (a.colorNameAdapter != null) { a.colorNameAdapter!!.selectColor(list.get(position).colorName) }
                    } catch (e: Exception) { e.printStackTrace() }
            }
            // Kind 3, tint tapped from colorList: the target is stickerImageView when set,
            // otherwise the text sticker view's current sticker.
            3 -> { val a = host as WorkSpaceActivity; val p = a.binding; val items = a.bottomPanelItems; val list = a.colorList
                    p.effectRecyclerView.smoothScrollToPosition(position)
                    if (a.stickerImageView != null) {
                        a.stickerImageView!!.tintAlpha = 0.5f
                        // The filter keeps the colour's RGB and scales its alpha by tintAlpha: an
                        // opaque alpha of 255 gives 127.5 before MathUtils.round, drawn with
                        // SRC_ATOP.
                        a.stickerImageView!!.setColorFilter(Color.argb(MathUtils.round(a.stickerImageView!!.tintAlpha * Color.alpha(list.get(position).colorName)),
                            Color.red(list.get(position).colorName), Color.green(list.get(position).colorName), Color.blue(list.get(position).colorName)), PorterDuff.Mode.SRC_ATOP)
                        a.stickerImageView!!.tintColor = list.get(position).colorName
                        a.stickerImageView!!.tintColorName = list.get(position).colorCode
                        // Row 3 of bottomPanelItems stores the colour code and is redrawn, then
                        // BackgroundDelayedTask kind 4 runs after 250 ms.
                        items.get(3).tintColor = list.get(position).colorCode
                        a.bottomPanelAdapter.notifyItemChanged(3)
                        Handler().postDelayed(BackgroundDelayedTask(4, a), 250)
                    } else {
                        // With no image sticker, the current text-view sticker is cast to
                        // DrawableSticker, tinted the same way and refreshed; with no current
                        // sticker nothing changes.
                        if (a.binding.textStickerView.currentSticker != null) {
                            (a.binding.textStickerView.currentSticker as DrawableSticker).tintAlpha = 0.5f
                            (a.binding.textStickerView.currentSticker as DrawableSticker).tintColor = list.get(position).colorName
                            (a.binding.textStickerView.currentSticker as DrawableSticker).tintColorName = list.get(position).colorCode
                            (a.binding.textStickerView.currentSticker as DrawableSticker).refresh()
                            a.binding.textStickerView.invalidate()
                            // Colour row 0 resets tintColor to 0 and clears tintColorName after
                            // the refresh call.
                            if (position == 0) { (a.binding.textStickerView.currentSticker as DrawableSticker).tintColor = 0; (a.binding.textStickerView.currentSticker as DrawableSticker).tintColorName = "" }
                            // getOrNull skips the assignment when index 4 is absent, but
                            // notifyItemChanged(4) is still called.
                            items.getOrNull(4)?.tintColor = list.get(position).colorCode // the tools list has four items
                            a.bottomPanelAdapter.notifyItemChanged(4)
                            Handler().postDelayed(WorkSpaceTask(7, a), 150)
                        }
                    }
                    // Runs for both targets: WorkSpaceClearRunnable is posted after 50 ms while
                    // the keyPanelShown preference reports not shown.
                    if (!a.preferences().isShown(AppConstants.keyPanelShown)) { Handler().postDelayed(WorkSpaceClearRunnable(), 50) }
            }
            else -> run { val b = host as ColorPaletteDisplayActivity; val act = b.currentActivity()
                // Any other kind: the calls below run only when c_2.c() returns false, and
                // RelaunchCoordinator gets the current activity, the label "Color Palette" and -1.
                if (!com.telriro.premiumhelper.c_2.c()) {
                    com.telriro.premiumhelper.f_2.a_2.a()
                    RelaunchCoordinator.a_2.a(act, "Color Palette", -1)
                }
            }
        }
    }
}
