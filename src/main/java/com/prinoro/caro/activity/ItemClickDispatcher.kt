/*
 * Routes list item clicks to one of three screens by kind, casting target to the type that kind
 * expects. Kind 1 rebuilds the workspace font panel. Position 0 opens the mask panel and selects
 * the current sticker's font there. Position 1, when it carries the font title, fills the list
 * from content or default fonts. Other positions load a category parsed from stored JSON. Kind 0
 * clears the three color adapters' selections and applies the clicked color, and other kinds hand
 * off to the stickers activity. Several branches post runnables to a view's queue instead of
 * scrolling at once.
 */
package com.prinoro.caro.activity

import app.ui.FontAdapter
import android.view.View
import android.widget.AdapterView
import com.prinoro.caro.R
import com.prinoro.caro.fragment.DownloadedStickersFragment
import com.prinoro.caro.model.CategorizedFonts
import com.prinoro.caro.model.FontData
import app.util.AppConstants
import app.util.UiUtils

// Item clicks of the workspace color list (0), the workspace font categories (1)
// and the downloaded stickers list (any other kind).
class ItemClickDispatcher(val target: Any, val kind: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            1 -> {
                val activity = target as WorkSpaceActivity
                val defaultFonts = activity.defaultFonts
                val displayedFonts = activity.displayedFonts
                // Stays -1 unless an adapter finds the sticker's font by name, and is then passed
                // to the posted runnables.
                var fontPosition = -1
                // A click at -1 scrolls the category list to 0.
                activity.binding.textureRecyclerView.smoothScrollToPosition(if (position != -1) position else 0)
                // Number of fixed entries that come before the categories, raised to 2 below when
                // a font list exists.
                var categoryOffset = 1
                // Each click resets the font panel at least once. Positions 1 and up hide the mask
                // panel here, while position 0 hides the border list and then shows the mask panel
                // again in the next block.
                if (position >= 1) {
                    activity.resetFontPanel()
                    try {
                        activity.binding.maskPanelLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (position == 0) {
                    activity.resetFontPanel()
                    try {
                        activity.binding.borderRecyclerView.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (position == 0) {
                    activity.resetFontPanel()
                    try {
                        activity.binding.maskPanelLayout.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity.binding.frameRecyclerView.visibility = View.VISIBLE
                    // Posts workspace update kind 9 to run after 10 ms.
                    activity.binding.maskPanelLayout.postDelayed(WorkspaceUpdater(9, activity), 10L)
                    if (activity.fontListAdapter != null) {
                        val sticker = activity.selectedSticker
                        // An empty font name is skipped, so fontPosition stays -1.
                        if (sticker != null && sticker.fontName.length > 0) {
                            fontPosition = activity.fontListAdapter!!.selectFontByName(activity.selectedSticker!!.fontName)
                        }
                    }
                    activity.binding.frameRecyclerView.post(PanelUpdateRunnable2(activity, fontPosition, 2))
                } else if (position == 1 && activity.categories[position].name == activity.getString(R.string.font)) {
                    activity.resetFontPanel()
                    try {
                        activity.binding.borderRecyclerView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    displayedFonts.clear()
                    activity.fontAdapter?.notifyDataSetChanged()
                    val contentFonts = WorkSpaceActivity.contentData?.fonts
                    // Content fonts come first, and default fonts count only once fontsLoaded is
                    // set; with neither, the list stays empty.
                    val list: List<FontData> = if (contentFonts != null && contentFonts.size > 0) {
                        contentFonts
                    } else if (WorkSpaceActivity.fontsLoaded && defaultFonts.size > 0) {
                        defaultFonts
                    } else {
                        emptyList()
                    }
                    displayedFonts.addAll(list)
                    activity.binding.borderRecyclerView.post(BackgroundDelayedTask(8, activity))
                } else {
                    activity.resetFontPanel()
                    try {
                        activity.binding.borderRecyclerView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A null stored value throws at the !!, and an empty string leaves the panel
                    // as it was reset.
                    val myString = activity.storage().get(AppConstants.fontCategoriesResponse)!!
                    if (myString.length > 0) {
                        val categorizedFonts: CategorizedFonts =
                            UiUtils.createGson().fromJson(myString, CategorizedFonts::class.java)
                        val categoryList = categorizedFonts.data
                        if (categoryList != null && categoryList.size > 0) {
                            // The font categories follow one or two fixed entries in the list
                            val contentFonts = WorkSpaceActivity.contentData?.fonts
                            // Mirrors the position-1 branch: when a font list exists, that entry
                            // takes a slot, so click position 3 maps to category 1 with offset 2
                            // or to category 2 with offset 1.
                            if (contentFonts != null && contentFonts.size > 0) {
                                categoryOffset = 2
                            } else if (WorkSpaceActivity.fontsLoaded && defaultFonts.size > 0) {
                                categoryOffset = 2
                            }
                            displayedFonts.clear()
                            activity.fontAdapter?.notifyDataSetChanged()
                            // The category's fonts are sorted with the workspace comparator before
                            // they are shown.
                            displayedFonts.addAll(
                                categoryList[position - categoryOffset].fonts
                                    .sortedWith(WorkSpaceActivity.FontComparator<FontData>())
                            )
                            // The adapter is notified a second time only when the new list holds
                            // fonts.
                            if (activity.fontAdapter != null && displayedFonts.size > 0) {
                                activity.fontAdapter!!.notifyDataSetChanged()
                            }
                            val fSticker = activity.selectedSticker
                            // With no selected sticker, no font is selected and no scroll is
                            // posted.
                            if (fSticker != null) {
                                val adapter = activity.fontAdapter
                                if (adapter != null) {
                                    fontPosition = adapter.selectFontByName(fSticker.fontName)
                                }
                                activity.binding.borderRecyclerView.post(PanelScrollRunnable(activity, fontPosition, 3))
                            }
                        }
                    }
                }
            }
            0 -> {
                val activity = target as WorkSpaceActivity
                // Scrolls the sticker list to the click and calls selectColor with an empty string
                // on each color adapter that exists before applying the clicked color.
                activity.binding.stickerRecyclerView.smoothScrollToPosition(position)
                activity.colorNameAdapter?.let { adapter ->
                    adapter.selectColor("")
                }
                activity.secondaryColorAdapter?.let { adapter2 ->
                    adapter2.selectColor("")
                }
                activity.paletteAdapter?.let { adapter3 ->
                    adapter3.selectColor("")
                }
                // colorList must hold an entry at the clicked position.
                activity.applyColor(activity.colorList[position].colorCode)
            }
            else -> {
                val fragment = target as DownloadedStickersFragment
                try {
                    // A failed cast or dispatch is printed and the click is dropped.
                    val activity = fragment.e() as StickersActivity
                    activity.dispatch(ActionDispatcher(activity, 0))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
