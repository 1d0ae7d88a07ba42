/*
 * Forwards a pager image click to the adapter's item listener with the adapter's current position.
 * It does nothing while that position is -1 or no listener is set.
 */
package app.ui

import android.view.View

class ItemClickForwarder(
    val owner: ImagePagerAdapter,
    i: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            if (owner.position != -1 && owner.itemClickListener != null) {
                owner.itemClickListener?.onItemClick(null, view, owner.position, -1)
            }
        }
    }
