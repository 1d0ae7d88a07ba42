/*
 * Provides a RecyclerView adapter base over the list passed to it, and also wires scroll tracking
 * into that list's layout manager. The constructor picks one scroll listener by layout manager
 * type, and that listener writes firstVisiblePosition, lastVisiblePosition and loadRequested back
 * onto the adapter. Subclasses map each item to a view type that also serves as the layout
 * resource to inflate, and then build a holder from the inflated view.
 */
package com.prinoro.caro.base

import android.app.Activity
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.activity.ItemClickDispatcher
import com.prinoro.caro.enums.AdapterItemTypes
import app.util.PrefsStore

abstract class BaseRecyclerAdapter<T>(
    var activity: Activity?,
    val listItems: ArrayList<T>,
    view: RecyclerView?,
    adapterType: AdapterItemTypes,
    fab: FloatingActionButton?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Threshold for the scroll listeners: with 60 items and first visible position 40, 60 <= 40 +
     * 25, so loadRequested is set.
     */
    val pageSize = 25
    var itemClickListener: AdapterView.OnItemClickListener? = null
    var pendingItems: ArrayList<Any> = ArrayList()
    val userDataStore: PrefsStore
    /**
     * Set by a scroll listener when the threshold is reached; nothing in this class resets it.
     */
    var loadRequested = false
    var listHelper: ItemClickDispatcher? = null

    var firstVisiblePosition = 0


    /**
     * StaggeredScrollListener stores the layout manager's total item count here, not a position.
     */
    var lastVisiblePosition = 0

    init {
        SparseIntArray()
        AdapterItemTypes.TYPE_ITEM
        SparseBooleanArray()

        // activity must not be null, or construction throws NullPointerException.
        userDataStore = PrefsStore(activity!!)

        if (view != null) {
            val layoutManager: RecyclerView.LayoutManager? = view.layoutManager
            // GridLayoutManager extends LinearLayoutManager, so it is tested first or grids would
            // get the linear listener; other manager types get no listener.
            if (layoutManager is GridLayoutManager) {
                view.addOnScrollListener(GridScrollListener(this, layoutManager as GridLayoutManager, fab))
            } else {
                if (layoutManager is LinearLayoutManager) {
                    view.addOnScrollListener(LinearScrollListener(this, layoutManager as LinearLayoutManager, fab))
                } else if (view.layoutManager is StaggeredGridLayoutManager) {
                    view.addOnScrollListener(StaggeredScrollListener(this, layoutManager as StaggeredGridLayoutManager, fab))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    abstract fun getViewTypeForItem(item: T): Int

    final override fun getItemViewType(position: Int): Int {
        // Positions outside the list return -1 instead of throwing.
        if (position < listItems.size && position >= 0 && position < listItems.size) {
            return getViewTypeForItem(listItems[position])
        }
        return -1
    }

    /**
     * Final, so the view type is always used as the layout to inflate; attachToRoot false leaves
     * attaching to RecyclerView.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the layout resource to inflate.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return createItemViewHolder(viewType, v)
    }


    /**
     * Receives the already inflated view together with its view type, which is the layout id.
     */
    abstract fun createItemViewHolder(viewType: Int, v: View): RecyclerView.ViewHolder

}
