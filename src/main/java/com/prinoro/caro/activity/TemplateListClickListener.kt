/*
 * Click listener for TemplateListActivity whose action depends on mode: 0 dismisses the open
 * dialog, 1 clears every active filter and shows the full list again, and any other mode hides the
 * overlay and brings the list and app bar back to the top.
 */
package com.prinoro.caro.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

class TemplateListClickListener(
    private val activity: TemplateListActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val dialog = activity.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            1 -> {
                val binding = activity.binding
                val rawItems = activity.items

                if (binding.filterPanel.visibility == View.VISIBLE) {
                    binding.filterPanel.visibility = View.GONE
                }

                (activity.listItemBinding!!.subtitle as AppCompatTextView).isSelected = false
                binding.selectedTab.isSelected = false

                val prefs = activity.getPrefs()

                // Six saved selection keys are reset to empty strings: an id and a name each for
                // ratio, frames and photos. This way the cleared filter is also gone from
                // preferences.
                prefs.putString("SELECTED_RATIO_ID", "")
                activity.getPrefs().putString("SELECTED_FRAMES_ID", "")
                activity.getPrefs().putString("SELECTED_PHOTOS_ID", "")
                activity.getPrefs().putString("SELECTED_RATIO_NAME", "")
                activity.getPrefs().putString("SELECTED_FRAMES_NAME", "")
                activity.getPrefs().putString("SELECTED_PHOTOS_NAME", "")

                // Clearing before adding makes the shown list an exact copy of allItems, with no
                // filtered entries left over, and the adapter is notified only after the contents
                // change.
                rawItems.clear()
                rawItems.addAll(activity.allItems)
                activity.adapter?.notifyDataSetChanged()
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.scrollToPosition(0)
            }
            else -> {
                // Any exception from these view calls is printed, and the click then has no
                // further effect.
                try {
                    activity.binding.overlay.visibility = View.GONE
                    activity.binding.recyclerView.scrollToPosition(0)
                    ViewCompat.setElevation(activity.binding.appBar, 0.0f)
                    activity.binding.appBar.setExpanded(true, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
