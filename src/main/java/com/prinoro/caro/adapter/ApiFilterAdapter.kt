/*
 * Fills the filter sheet: each row of the outer list is one filter group, titled from its bean,
 * with a horizontal inner list of that group's values. On each bind the row gets a fresh
 * FilterAdapter over the group's list. That adapter's click listener carries both this adapter and
 * the row's holder, so a tap on a value can reach the sheet and its group.
 */
package com.prinoro.caro.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.ListItemBinding
import app.ui.FilterAdapter
import app.util.PrefsStore
import com.prinoro.caro.R
import com.prinoro.caro.model.ApiFilterBean
import com.prinoro.caro.model.ApiFilterDataBean

/** Rows of the filter sheet: one group (ratio, frames, photos) each, with its values in a row. */
class ApiFilterAdapter(
    val activity: Activity, val groups: ArrayList<ApiFilterBean>, val filterBinding: ListItemBinding,
    val filterButton: AppCompatImageView
) : RecyclerView.Adapter<ApiFilterAdapter.FilterDataHolder>() {
    val prefs = PrefsStore(activity)
    /** The sheet's "clear all", shown selected once a value is picked. */
    val binding = SheetViews(filterBinding.subtitle)

    class SheetViews(val titleView: TextView)

    /**
     * Holds one group row; items and itemAdapter are replaced on every bind, and filterAdapter
     * only reads itemAdapter.
     */
    class FilterDataHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvFilterGroupTitle)
        val list: RecyclerView = view.findViewById(R.id.rvFilterGroupValues)
        var itemAdapter: FilterAdapter? = null
        val filterAdapter get() = itemAdapter
        var items = ArrayList<ApiFilterDataBean>()
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterDataHolder(LayoutInflater.from(activity).inflate(R.layout.item_filter_group, parent, false))

    override fun onBindViewHolder(holder: FilterDataHolder, position: Int) {
        val group = groups[position]
        holder.title.text = group.title
        holder.items = group.list
        // A new adapter per bind keeps a recycled row from showing the values of the group it held
        // before.
        val adapter = FilterAdapter()
        adapter.context = activity
        adapter.items = group.list
        adapter.clickListener = FilterClickListener(this, holder)
        holder.itemAdapter = adapter
        // The group's values scroll sideways, from left to right.
        holder.list.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        holder.list.adapter = adapter
    }
}
