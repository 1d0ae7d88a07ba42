/*
 * Lists subcategory titles in a RecyclerView with at most one selected row. selectItem moves the
 * selection by rewriting every item's selected flag and redrawing the list. Binding is deferred:
 * onBindViewHolder posts an ItemUpdateTask to the row's view instead of filling views right away.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.layout.TripleBinding
import com.prinoro.caro.R
import com.prinoro.caro.model.SubCatItem

class SubCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val activity: AppCompatActivity
    var clickListener: AdapterView.OnItemClickListener? = null
    val items: ArrayList<SubCatItem.Data>
    /**
     * -1 means no row is selected.
     */
    var selectedPos = -1

    constructor(activity: AppCompatActivity, stringsList: ArrayList<SubCatItem.Data>) {
        ArrayList<SubCatItem.Data>()
        this.activity = activity
        this.items = stringsList
    }

    /**
     * Does nothing when the position is already selected. Otherwise all flags are cleared and only
     * the new position is set, so passing -1 leaves no row selected.
     */
    fun selectItem(position: Int) {
        try {
            if (position != this.selectedPos) {
                this.selectedPos = position
                for (i in this.items.indices) {
                    items.get(i).setSelected(false)
                }
                if (position != -1) {
                    items.get(position).setSelected(true)
                }
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Posting to the row view makes the update run on a later pass of the main thread,
            // after this bind call returns.
            val vh = holder as SubCatItemViewHolder
            (vh.binding.second as ConstraintLayout).post(ItemUpdateTask(position, 1, this, vh))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, arg1: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.activity).inflate(R.layout.sub_category_row, parent, false)
        val root = view as ConstraintLayout
        val title = view.findViewById<AppCompatTextView?>(R.id.title)
        if (title == null) {
            val name: String = view.getResources().getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: " + name)
        }
        // The root layout is passed as both the first and the second member of the binding.
        val binding: TripleBinding = TripleBinding(root, root, title)
        return SubCatItemViewHolder(binding)
    }

    inner class SubCatItemViewHolder(val binding: TripleBinding) :
        RecyclerView.ViewHolder(binding.first as View)
}
