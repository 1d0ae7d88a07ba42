/*
 * Responds to a tap on a panel entry by scrolling the texture list to that position, then sets
 * which option view is shown. The same listener serves two panels, chosen by isTopPanel, and each
 * panel maps positions 0 to 3 to its own views. First, every view that belongs to another position
 * is hidden at once. Then the view for the tapped position is shown and primed, which can mean
 * clearing a tint, moving an adapter's selection or scheduling a tooltip. Work that has to wait
 * for layout or a delay is posted as a runnable rather than run inline.
 */
package com.prinoro.caro.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import app.util.MathUtils
import app.util.ViewAnimations

/**
 * Handles clicks on the items of a workspace bottom panel and shows the matching option view.
 */
class BottomPanelItemClickListener(val workSpaceActivity: WorkSpaceActivity, val isTopPanel: Boolean) :
    AdapterView.OnItemClickListener {
    /**
     * A position outside 0..3 still scrolls and hides every option view for the panel, but the
     * when block below then shows nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val activity = workSpaceActivity
        val binding = activity.binding
        val items = activity.bottomPanelItems
        // AdapterView passes -1 (INVALID_POSITION) when no row applies, so it is mapped to 0 to
        // keep the scroll target non-negative.
        binding.textureRecyclerView.smoothScrollToPosition(if (position != -1) position else 0)
        if (isTopPanel) {
            // Position 1 owns both the effect list and the gradient list, so both are hidden
            // together whenever any other position is chosen.
            if (position != 1) {
                activity.hostActivity
                val effectView = activity.binding.effectRecyclerView
                try {
                    effectView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.hostActivity
                val gradientView = activity.binding.gradientRecyclerView
                try {
                    gradientView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (position != 2) {
                activity.hostActivity
                val layerView = activity.binding.layerPanelLayout
                try {
                    layerView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (position != 3) {
                activity.hostActivity
                val boundsView = activity.binding.boundsPanelLayout
                try {
                    boundsView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (position != 0) {
                activity.hostActivity
                val spacingView = activity.binding.spacingTabLayout
                try {
                    spacingView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (position != 1) {
                activity.hostActivity
                val effectView = activity.binding.effectRecyclerView
                try {
                    effectView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.hostActivity
                val gradientView = activity.binding.gradientRecyclerView
                try {
                    gradientView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (position != 2) {
                // Only the bottom panel calls resetPanels, and it does so on every choice except
                // 2, before the layer panel is hidden.
                activity.resetPanels()
                activity.hostActivity
                val layerView = activity.binding.layerPanelLayout
                try {
                    layerView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (position != 3) {
                activity.hostActivity
                val strokeView = activity.binding.strokeTabLayout
                try {
                    strokeView.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // This is the show phase, and it runs after the hide phase above, so at most one
        // position's views end up visible.
        when (position) {
            0 -> {
                // In the top panel, position 0 is not a view of its own: it animates every option
                // view out and strips the tint from whichever sticker is current.
                if (isTopPanel) {
                    ViewAnimations.hide(activity.hostActivity, activity.binding.effectRecyclerView)
                    ViewAnimations.hide(activity.hostActivity, activity.binding.gradientRecyclerView)
                    ViewAnimations.hide(activity.hostActivity, activity.binding.layerPanelLayout)
                    ViewAnimations.hide(activity.hostActivity, activity.binding.spacingTabLayout)
                    ViewAnimations.hide(activity.hostActivity, activity.binding.boundsPanelLayout)
                    val stickerImageView = activity.stickerImageView
                    if (stickerImageView != null) {
                        // With alpha 0 and colour 0, the filter colour below works out to
                        // argb(round(0 × 0.0), 0, 0, 0), which is fully transparent, so SRC_ATOP
                        // leaves the image unchanged.
                        stickerImageView.tintAlpha = 0.0f
                        activity.stickerImageView!!.tintColor = 0
                        activity.stickerImageView!!.tintColorName = ""
                        val imageView = activity.stickerImageView!!
                        val tintColor = activity.stickerImageView!!.tintColor
                        val tintAlpha = activity.stickerImageView!!.tintAlpha
                        imageView.setColorFilter(
                            Color.argb(
                                MathUtils.roundToInt(Color.alpha(tintColor) * tintAlpha), Color.red(tintColor),
                                Color.green(tintColor), Color.blue(tintColor)
                            ), PorterDuff.Mode.SRC_ATOP
                        )
                        // This clears the colour selection and the tint on panel item 3, then
                        // rebinds that item so its icon drops the old tint.
                        activity.colorAdapter?.selectColor("")
                        items[3].tintColor = ""
                        activity.bottomPanelAdapter.notifyItemChanged(3)
                        // A Handler created with no arguments uses this thread's looper, and the
                        // click arrives on the main thread, so the reset runnable runs there 500
                        // ms later.
                        Handler().postDelayed(StickerTintResetRunnable(1, activity), 500L)
                    } else {
                        // When no image sticker is selected, the text sticker's tint is cleared
                        // instead, and textStickerView is invalidated so it redraws without the
                        // tint.
                        val textSticker = activity.textStickerIconUpdated
                        if (textSticker != null) {
                            textSticker.tintColorName = ""
                            textSticker.tintColor = 0
                            textSticker.tintAlpha = 0.0f
                            activity.textStickerIconUpdated!!.applyTint()
                            activity.binding.textStickerView.invalidate()
                            activity.colorAdapter?.selectColor("")
                            // getOrNull skips the write when the list has no entry at index 4, but
                            // notifyItemChanged(4) is still issued.
                            items.getOrNull(4)?.tintColor = "" // the tools list has four items
                            activity.bottomPanelAdapter.notifyItemChanged(4)
                            Handler().postDelayed(TextTintResetRunnable(2, activity), 500L)
                        }
                    }

                } else {
                    activity.hostActivity
                    val spacingView = activity.binding.spacingTabLayout
                    try {
                        spacingView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The palette is synced only when something is selected. The value returned by
                    // selectColor is handed to FontScrollRunnable, which is posted to the font
                    // list so it runs on a later main-thread turn.
                    if (activity.currentSelection() != null) {
                        val i0 = activity.paletteAdapter!!.selectColor(activity.currentIndex())
                        activity.binding.fontRecyclerView.post(FontScrollRunnable(activity, i0, 0))
                    }
                    // The tooltip is scheduled only while the preferences hold no
                    // "TOOLTIP_PALETTE" key, so it stops appearing once that key exists.
                    if (!activity.tooltipPrefs().contains("TOOLTIP_PALETTE")) {
                        Handler().postDelayed(PaletteTooltipRunnable(2, activity), 240L)
                    }
                }
            }
            1 -> {
                if (isTopPanel) {
                    activity.hostActivity
                    val effectView = activity.binding.effectRecyclerView
                    try {
                        effectView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (activity.currentSelection() != null) {
                        // This needs colorAdapter to be non-null whenever a selection exists,
                        // because the !! would throw otherwise.
                        val i0 = activity.colorAdapter!!.selectColor(activity.currentIndex())
                        activity.binding.effectRecyclerView.post(StickerScrollRunnable(activity, i0, 0))
                    }
                } else {
                    activity.hostActivity
                    val gradientView = activity.binding.gradientRecyclerView
                    try {
                        gradientView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (activity.currentSelection() != null) {
                        val i0 = activity.panelColorAdapter!!.selectColor(activity.currentIndex())
                        activity.binding.gradientRecyclerView.post(PanelScrollRunnable(activity, i0, 0))
                    }
                }
            }
            // Both panels treat position 2 the same way and show the shared layer panel.
            2 -> {
                if (isTopPanel) {
                    activity.hostActivity
                    val layerView = activity.binding.layerPanelLayout
                    try {
                        layerView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    activity.hostActivity
                    val layerView = activity.binding.layerPanelLayout
                    try {
                        layerView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            3 -> {
                if (isTopPanel) {
                    activity.hostActivity
                    val boundsView = activity.binding.boundsPanelLayout
                    try {
                        boundsView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The sticker panel opens when either an image sticker or a text sticker is
                    // current; if neither is, only the bounds panel is shown.
                    if (activity.stickerImageView != null) {
                        activity.showStickerPanel()
                    } else if (activity.textStickerIconUpdated != null) {
                        activity.showStickerPanel()
                    }
                } else {
                    activity.hostActivity
                    val strokeView = activity.binding.strokeTabLayout
                    try {
                        strokeView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The stroke colour list is synced from the current index in the same way the
                    // other positions sync their lists.
                    if (activity.currentSelection() != null) {
                        val i0 = activity.colorNameAdapter!!.selectColor(activity.currentIndex())
                        activity.binding.strokeColorRecyclerView.post(PanelUpdateRunnable(activity, i0, 0))

                    }
                    // Like the palette tooltip, this one is scheduled only while its
                    // "TOOLTIP_COLOR_PICKER" key is absent from the preferences.
                    if (!activity.tooltipPrefs().contains("TOOLTIP_COLOR_PICKER")) {
                        Handler().postDelayed(ColorPickerTooltipRunnable(2, activity), 240L)
                    }
                }
            }
        }
    }
}
