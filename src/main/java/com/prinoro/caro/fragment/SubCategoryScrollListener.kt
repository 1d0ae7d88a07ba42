/*
 * Reacts to scrolling of the subcategory list. It shows the fragment's floating button once the
 * first visible item is at position 6 or later, hides it before that, and leaves it alone when no
 * item is visible. onScrolled also updates the parent app bar's elevation on every scroll, while
 * onScrollStateChanged only toggles the button. Both read the fragment's own recyclerView rather
 * than the parameter and log any exception.
 */
package com.prinoro.caro.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SubCategoryScrollListener(
    val fragment: SubCategoryFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            val linearLayoutManager = fragment.recyclerView!!.layoutManager as LinearLayoutManager
            val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()

            fragment.fab?.let { fab ->
                // the button is toggled once the sixth item is reached
                if (firstVisible != RecyclerView.NO_POSITION &&
                    firstVisible >= 6) {
                    fab.show()
                    fragment.updateAppBarElevation()
                    // The early return follows its own elevation update, so each path through
                    // onScrolled calls updateAppBarElevation exactly once, including when fab is
                    // null.
                    return
                } else if (firstVisible != RecyclerView.NO_POSITION) {
                    fab.hide()
                }
            }
            fragment.updateAppBarElevation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        try {
            val linearLayoutManager = fragment.recyclerView!!.layoutManager as LinearLayoutManager
            val pos = linearLayoutManager.findFirstVisibleItemPosition()

            fragment.fab?.let { fab ->
                if (pos != RecyclerView.NO_POSITION &&
                    pos >= 6) {
                    fab.show()
                } else if (pos != RecyclerView.NO_POSITION) {
                    fab.hide()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
