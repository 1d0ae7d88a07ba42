/*
 * Binds a list of ApiFilterDataBean entries into rows that each hold an icon and a text label, and
 * mirrors each entry's isSelected flag onto both views. onCreateViewHolder inflates filter_item,
 * looks up its two child views and packs them with the root into a g_2, failing with the resource
 * name of the first view it cannot find. onBindViewHolder reads those views back from the binding,
 * builds the label text and attaches an ItemClickDispatcher to the row. context must be set before
 * any holder is created, and items before the list is measured.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ItemClickDispatcher
import com.google.android.play.core.appupdate.g_2
import com.prinoro.caro.R
import com.prinoro.caro.adapter.FilterClickListener
import com.prinoro.caro.base.App
import com.prinoro.caro.model.ApiFilterDataBean
import views.ViewFinder

class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only used to inflate rows; because it is lateinit, reading it before assignment throws.
     */
    lateinit var context: Context
    /**
     * clearSelection tolerates null here, but getItemCount and onBindViewHolder dereference it
     * with !! and throw.
     */
    var items: ArrayList<ApiFilterDataBean>? = null
    var clickListener: FilterClickListener? = null

    class FilterViewHolder(val binding: g_2) :
        RecyclerView.ViewHolder(binding.c as ConstraintLayout)

    /**
     * Unselects every entry and redraws the whole list; when items is null or empty nothing
     * changes and no redraw is requested.
     */
    fun clearSelection() {
        if (items != null && items!!.size > 0) {
            for (i in items!!) {
                i.isSelected = false
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes each row its own view type, so a holder created for one
     * position is only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = items!!
        try {
            holder as FilterViewHolder
            val icon: View = holder.binding.d as AppCompatImageView
            val label = holder.binding.e as TextView
            icon.isSelected = items[position].isSelected
            label.isSelected = items[position].isSelected
            var name = items[position].name
            // Only the exact names "1:1" and "4:5" get a localized suffix; if aspect_square
            // resolves to S, "1:1" is shown as "1:1 (S)", and every other name is shown unchanged.
            if (items[position].name == "1:1") {
                val instanceHolder = App.InstanceHolder.getInstance()
                name = name + " (" + instanceHolder.appContext!!
                    .getString(R.string.aspect_square) + ")"
            } else if (items[position].name == "4:5") {
                val instanceHolder = App.InstanceHolder.getInstance()
                name = name + " (" + instanceHolder.appContext!!
                    .getString(R.string.aspect_portrait) + ")"
            }
            label.text = name
            (holder.binding.c as ConstraintLayout).setOnClickListener(
                ItemClickDispatcher(
                    this,
                    position,
                    1
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context)
            .inflate(R.layout.filter_item, parent, false)
        // id of the first child view that could not be found
        var missingId = R.id.ivFilterThumb
        val icon = ViewFinder.findChildViewById(R.id.ivFilterThumb, itemView) as AppCompatImageView?
        if (icon != null) {
            missingId = R.id.txtFilterLabel
            val label = ViewFinder.findChildViewById(R.id.txtFilterLabel, itemView) as TextView?
            if (label != null) {
                val binding = g_2(itemView as ConstraintLayout, icon, label)
                return FilterViewHolder(
                    binding
                )
            }
        }
        // missingId holds the last ID tried, so a missing label reports txtFilterLabel even though
        // the icon was found.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
