/*
 * Handles two TemplateListActivity buttons by mode: mode 0 calls handleFilterClick behind the
 * shared 350 ms debounce; any other mode clears the ratio, frames and photos filter selections,
 * restores the full content list and scrolls the list back to the top.
 */
package com.prinoro.caro.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.callbacks.CallbackHelpers
import com.prinoro.caro.adapter.ApiFilterAdapter

class TemplateListClickListener4(private val activity: TemplateListActivity, private val mode: Int) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                if (android.os.SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350) return
                AppUtils.lastClickTime = android.os.SystemClock.elapsedRealtime()
                activity.handleFilterClick()
            }
            else -> {
                // Clear every active filter and restore the full list
                if (activity.getPrefs().getString("SELECTED_RATIO_NAME")!!.length > 0 ||
                    CallbackHelpers.getTemplateTextLength(activity, "SELECTED_FRAMES_NAME") > 0 ||
                    CallbackHelpers.getTemplateTextLength(activity, "SELECTED_PHOTOS_NAME") > 0
                ) {
                    
                    if (activity.binding.filterIndicator.visibility == View.VISIBLE) {
                        activity.binding.filterIndicator.visibility = View.GONE
                    }
                    (activity.filterBinding!!.titleView as AppCompatTextView).isSelected = false
                    
                    // findViewHolderForAdapterPosition gives null for groups with no laid-out
                    // holder, so only groups currently shown have their adapter selection cleared
                    // here.
                    for (i in activity.filterGroups.indices) {
                        if ((activity.filterBinding!!.filterRecyclerView as RecyclerView).findViewHolderForAdapterPosition(i) != null && (activity.filterBinding!!.filterRecyclerView as RecyclerView).findViewHolderForAdapterPosition(i) is ApiFilterAdapter.FilterDataHolder) {
                            ((activity.filterBinding!!.filterRecyclerView as RecyclerView).findViewHolderForAdapterPosition(i) as? ApiFilterAdapter.FilterDataHolder)?.filterAdapter?.clearSelection()
                        }
                    }
                    activity.binding.filterButton.isSelected = false
                    
                    // Writing empty ids and names makes the length checks above see no selection
                    // on the next tap.
                    activity.getPrefs().putString("SELECTED_RATIO_ID", "")
                    activity.getPrefs().putString("SELECTED_FRAMES_ID", "")
                    activity.getPrefs().putString("SELECTED_PHOTOS_ID", "")
                    activity.getPrefs().putString("SELECTED_RATIO_NAME", "")
                    activity.getPrefs().putString("SELECTED_FRAMES_NAME", "")
                    activity.getPrefs().putString("SELECTED_PHOTOS_NAME", "")
                    
                    // contentList is refilled with every item of allContentList and the empty view
                    // is hidden, since the list now holds the full set.
                    activity.contentList.clear()
                    activity.contentList.addAll(activity.allContentList)
                    activity.contentAdapter?.notifyDataSetChanged()
                    activity.binding.emptyView.visibility = View.GONE
                }
                // Runs whether or not anything was cleared.
                activity.binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
