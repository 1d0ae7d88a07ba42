/*
 * Resets the popular list's ratio, frames and photos filters on click and restores the unfiltered
 * list. Action 0 acts only if one of the three stored selection names is non-empty, and it also
 * clears selections in filter rows whose view holders are currently bound. Any other action resets
 * unconditionally and leaves those rows alone. Both paths hide the filter panel and deselect the
 * subtitle and the main activity's filter tab. They then blank the six stored ID and name keys,
 * copy originalList back into popularList, notify templateAdapter and smooth-scroll to the top.
 */
package com.prinoro.caro.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.adapter.ApiFilterAdapter

class FilterResetClickListener(
    val fragment: PopularFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // Resets only when a ratio, frames or photos filter is set
            0 -> {
                val storeUserData = fragment.getStoreUserData()
                val popularList = fragment.popularList

                // Each stored name is unwrapped with !!, so a null value under any of these keys
                // throws here instead of counting as unset.
                if (storeUserData.getString("SELECTED_RATIO_NAME")!!.isNotEmpty()
                    || fragment.getStoreUserData().getString("SELECTED_FRAMES_NAME")!!.isNotEmpty()
                    || fragment.getStoreUserData().getString("SELECTED_PHOTOS_NAME")!!.isNotEmpty()
                ) {

                    if (fragment.binding!!.filterLayout.visibility == View.VISIBLE) {
                        fragment.binding!!.filterLayout.visibility = View.GONE
                    }

                    fragment.filterBinding!!.subtitle.isSelected = false

                    // Only positions with a bound view holder are visited, and rows that are not
                    // laid out return null and are skipped; with 5 groups and 3 on screen, only
                    // those 3 row adapters get clearSelection.
                    for (position in 0 until fragment.filterGroups.size) {
                        if ((fragment.filterBinding!!.list as RecyclerView).findViewHolderForAdapterPosition(position) != null) {
                            if ((fragment.filterBinding!!.list as RecyclerView).findViewHolderForAdapterPosition(
                                    position
                                ) is ApiFilterAdapter.FilterDataHolder
                            ) {
                                val filterDataHolder =
                                    (fragment.filterBinding!!.list as RecyclerView).findViewHolderForAdapterPosition(
                                        position
                                    ) as? ApiFilterAdapter.FilterDataHolder
                                if (filterDataHolder != null) {
                                    filterDataHolder.filterAdapter?.clearSelection()
                                }
                            }
                        }
                    }

                    (fragment.getActivity2() as MainActivity).getActivityBinding().filterTab.isSelected = false

                    // Empty strings are written instead of removing the keys, which matches the
                    // isNotEmpty checks above that treat empty as no filter.
                    fragment.getStoreUserData().putString("SELECTED_RATIO_ID", "")
                    fragment.getStoreUserData().putString("SELECTED_FRAMES_ID", "")
                    fragment.getStoreUserData().putString("SELECTED_PHOTOS_ID", "")
                    fragment.getStoreUserData().putString("SELECTED_RATIO_NAME", "")
                    fragment.getStoreUserData().putString("SELECTED_FRAMES_NAME", "")
                    fragment.getStoreUserData().putString("SELECTED_PHOTOS_NAME", "")

                    // popularList is cleared and refilled in place instead of being replaced, and
                    // notifyDataSetChanged then redraws every row from it.
                    popularList.clear()
                    popularList.addAll(fragment.originalList)

                    fragment.templateAdapter?.notifyDataSetChanged()

                    fragment.binding!!.recyclerView.smoothScrollToPosition(0)
                }
            }

            else -> {


                // Any action other than 0 resets without checking for an active filter and does
                // not clear selections inside the filter list's rows.
                if (fragment.binding!!.filterLayout.visibility == View.VISIBLE) {
                    fragment.binding!!.filterLayout.visibility = View.GONE
                }

                fragment.filterBinding!!.subtitle.isSelected = false

                (fragment.getActivity2() as MainActivity).getActivityBinding().filterTab.isSelected = false

                fragment.getStoreUserData().putString("SELECTED_RATIO_ID", "")
                fragment.getStoreUserData().putString("SELECTED_FRAMES_ID", "")
                fragment.getStoreUserData().putString("SELECTED_PHOTOS_ID", "")
                fragment.getStoreUserData().putString("SELECTED_RATIO_NAME", "")
                fragment.getStoreUserData().putString("SELECTED_FRAMES_NAME", "")
                fragment.getStoreUserData().putString("SELECTED_PHOTOS_NAME", "")

                fragment.popularList.clear()
                fragment.popularList.addAll(fragment.originalList)


                fragment.templateAdapter?.notifyDataSetChanged()

                fragment.binding!!.recyclerView.smoothScrollToPosition(0)
            }
        }
    }
}
