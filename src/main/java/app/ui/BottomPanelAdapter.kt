/*
 * Shows bottom-panel items in a RecyclerView, with each cell at least a fixed share of the screen
 * width, and tracks one selected item. The constructor measures the display once and caches the
 * cell width. onCreateViewHolder inflates a cell and wraps its required child views in an
 * ItemCardBinding. onBindViewHolder applies the cached width and posts an ItemUpdateTask for the
 * cell. selectItem keeps each item's isSelected flag and selectedPosition in step, then refreshes
 * every cell.
 */
package app.ui

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import views.ViewFinder
import app.layout.ItemCardBinding
import app.util.MathUtils
import com.prinoro.caro.R
import com.prinoro.caro.model.BottomPanelItem

class BottomPanelAdapter(
    private val activity: AppCompatActivity,
    stringsList: ArrayList<BottomPanelItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list object passed to the constructor, not a copy, so the caller and this
     * adapter see each other's changes.
     */
    val items: ArrayList<BottomPanelItem> = stringsList
    val context: AppCompatActivity get() = activity
    var itemClickListener: AdapterView.OnItemClickListener? = null

    var selectedPosition = -1     // -1 = no selection by default

    private var itemWidth: Float = 0f

    init {
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.getDefaultDisplay().getMetrics(displayMetrics)
        // Minimum cell width in pixels: on a 1080-pixel-wide display, 1080 / 5.4 = 200. It is
        // measured only once, so a later change in display width keeps the old value.
        this.itemWidth = (displayMetrics.widthPixels.toFloat()) / 5.4f

        // Stable ids come from getItemId, which returns the position itself, so an item's id
        // changes if it moves in the list.
        setHasStableIds(true)

    }

    /**
     * Moves the single selection to position, or clears it when position is -1. With
     * selectedPosition 2, selectItem(4) unflags item 2, flags item 4 and stores 4. Calling
     * selectItem(4) again changes nothing, and selectItem(-1) unflags item 4 and stores -1. Every
     * path that does not throw ends in notifyDataSetChanged.
     */
    fun selectItem(position: Int) {
        try {
            var previousPosition = selectedPosition

            var itemList=items;

            try {
                if (previousPosition != position && position != -1) {
                    if(previousPosition != -1) {
                        previousPosition.let {
                            itemList.get(it).isSelected = false
                        }
                    }
                    // An out-of-range position throws here, after the previous item may already be
                    // unflagged. The catch prints it, selectedPosition keeps its old value and no
                    // refresh runs.
                    itemList.get(position).isSelected = true
                    selectedPosition = position
                } else if(position == -1) {
                    if(previousPosition != -1) {
                        previousPosition.let {
                            itemList.get(it).isSelected = false
                        }
                    }
                    selectedPosition = position
                }

                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {

        try {
            // A holder of another type throws ClassCastException here; the catch only prints it
            // and leaves the cell unbound.
            val holder = holder as BottomPanelViewHolder

            // The minimum width is set during this call. The ItemUpdateTask, built from this
            // position, 0, the adapter and the holder, is posted to the container and runs later
            // on the UI thread.
            val mainBinding = holder.binding

            (mainBinding.containerGroup as ConstraintLayout).setMinWidth(MathUtils.toInt(itemWidth))

            (mainBinding.containerGroup as ConstraintLayout).post(ItemUpdateTask(i, 0, this, holder))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val context = activity
        val view =
            LayoutInflater.from(context).inflate(R.layout.bottom_panel_item, viewGroup, false)

        // Bind the item's views, remembering which id was missing if one is not found
        var missingId = R.id.ivPanelIcon
        // Each lookup first records its id in missingId, so when one returns null the exception
        // below names that view. All four views must exist for a holder to be created.
        val imageView = ViewFinder.findChildViewById(R.id.ivPanelIcon, view) as AppCompatImageView?
        if (imageView != null) {
            missingId = R.id.ivTintDot
            val secondImageView = ViewFinder.findChildViewById(R.id.ivTintDot, view) as AppCompatImageView?
            if (secondImageView != null) {
                missingId = R.id.layoutPanelItem
                val layout = ViewFinder.findChildViewById(R.id.layoutPanelItem, view) as ConstraintLayout?
                if (layout != null) {
                    val rootLayout = view as ConstraintLayout
                    missingId = R.id.tvPanelLabel
                    val textView = ViewFinder.findChildViewById(R.id.tvPanelLabel, view) as AppCompatTextView?
                    if (textView != null) {
                        val mainBinding = ItemCardBinding(rootLayout, imageView, secondImageView, layout, textView)
                        return BottomPanelViewHolder(mainBinding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Thrown from onCreateViewHolder, so a layout lacking any required id fails as soon as a
        // cell is created.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // View holder for a bottom panel item
    inner class BottomPanelViewHolder(
        val binding: ItemCardBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
    }
}
