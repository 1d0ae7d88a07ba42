/*
 * Finds the template list screen's views from its FrameLayout root at construction. The alias
 * properties are the same objects, not copies, so a change made through one shows through all.
 */
package com.prinoro.caro.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R

/** Views of activity_template_list; the callers name some twice. The root is no CoordinatorLayout, as the snackbar's frame layout params ask. */
class ActivityTemplateListBinding(val root: FrameLayout) {
    val rootLayout = root
    val appBar: AppBarLayout = root.findViewById(R.id.appBar)
    val backButton: AppCompatImageView = root.findViewById(R.id.backButton)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val filterButton: AppCompatImageView = root.findViewById(R.id.filterButton)
    /**
     * filterView and selectedTab both point at filterButton; filterPanel points at
     * filterIndicator.
     */
    val filterView: View = filterButton
    val selectedTab: View = filterButton
    val filterIndicator: View = root.findViewById(R.id.filterIndicator)
    val filterPanel: View = filterIndicator
    val flMainContainer: FrameLayout = root.findViewById(R.id.flMainContainer)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    /**
     * templateRecyclerView is recyclerView under another name.
     */
    val templateRecyclerView = recyclerView
    val emptyView: LinearLayout = root.findViewById(R.id.emptyView)
    val resetFilterView: TextView = root.findViewById(R.id.resetFilterView)
    val removeFilterView: TextView = root.findViewById(R.id.removeFilterView)
    val offlineView: LinearLayout = root.findViewById(R.id.offlineView)
    val retryButton: TextView = root.findViewById(R.id.retryButton)
    val messageLayout: LinearLayout = root.findViewById(R.id.messageLayout)
    val overlay: View = root.findViewById(R.id.overlay)
    /**
     * A FloatingActionButton, the type LinearScrollListener hides and shows.
     */
    val scrollTopButton: FloatingActionButton = root.findViewById(R.id.scrollTopButton)

    companion object {
        // With a null parent and attachToRoot false, the inflated root itself is returned; a root
        // other than a FrameLayout fails the cast.
        fun inflate(inflater: LayoutInflater) =
            ActivityTemplateListBinding(inflater.inflate(R.layout.activity_template_list, null, false) as FrameLayout)
    }
}
