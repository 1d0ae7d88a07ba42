/*
 * Shows a palette as a RecyclerView that mixes name header rows with color swatch rows, picking
 * the row layout from each item's itemType. Color rows paint a rounded swatch from the item's
 * color string and show a selection background when the item is flagged selected. selectColor
 * rewrites those flags by comparing color strings and then redraws the whole list. Clicks on
 * swatches go to an ItemClickDispatcher built with the row position.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.gallery.ItemClickDispatcher
import c4.RecyclerBinding
import com.android.billingclient.api.n_2
import com.prinoro.caro.R
import com.prinoro.caro.activity.ItemClickListener
import com.prinoro.caro.db.PaletteColorTable

class PaletteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var activity: AppCompatActivity
    var colors: ArrayList<PaletteColorTable>
    /**
     * Index of the swatch matched by the last selectColor call, or -1 when none matched.
     */
    var selectedIndex = 0
    var host: ItemClickListener? = null

    constructor(activity: AppCompatActivity, colors: ArrayList<PaletteColorTable>) {
        this.activity = activity
        this.colors = colors
    }

    companion object {
        @JvmStatic
        fun clearSelection(adapter: PaletteAdapter) {
            adapter.selectColor("")
        }
    }

    /**
     * Scans only itemType 0 rows, flags the one whose colorName equals colorCode ignoring case and
     * clears the rest. With rows [name, #FF0000, #00FF00], selectColor("#00ff00") returns 2. If
     * several rows match, the last one wins; if none match, the result is -1. Exceptions are
     * printed and the current index is returned.
     */
    fun selectColor(colorCode: String): Int {
        selectedIndex = -1
        try {
            for (i in colors.indices) {
                if (colors[i].itemType == 0) {
                    if (colorCode.equals(colors[i].colorName, ignoreCase = true)) {
                        colors[i].setSelected(true)
                        selectedIndex = i
                    } else {
                        colors[i].setSelected(false)
                    }
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selectedIndex
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    /**
     * onCreateViewHolder builds a name row for type 1 and a color row for every other value.
     */
    override fun getItemViewType(position: Int): Int {
        return colors.get(position).itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is PaletteAdapter.ColorViewHolder) {
                val iv = holder.binding.d as AppCompatImageView
                // parseColor throws on a malformed string; the catch below then leaves this row
                // only partly bound.
                val color = Color.parseColor(colors.get(position).colorName)
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                // Converts 4dp to pixels with the system density, e.g. 8px at density 2.0.
                val radius4dp = (4 * Resources.getSystem().displayMetrics.density)
                drawable.cornerRadius = radius4dp
                drawable.setColor(color)
                iv.setImageDrawable(drawable)

                // The selection marker is the background of the same view that shows the swatch,
                // drawn behind the color.
                val ivSelected = holder.binding.d as AppCompatImageView
                ivSelected.setBackgroundResource(
                    if (colors.get(position).isSelected) R.drawable.selected_color_bg else 0
                )

                val rootView = holder.binding.c as ConstraintLayout
                // A new dispatcher is attached on every bind so it carries the current position.
                rootView.setOnClickListener(ItemClickDispatcher(this, position, 3))
            } else if (holder is PaletteAdapter.PaletteNameViewHolder) {
                val tvName = holder.binding.d as AppCompatTextView
                val item = colors.get(position)
                tvName.text = (item.paletteName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, arg: Int): RecyclerView.ViewHolder {
        val context = activity
        if (arg == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_palette_name, parent, false)
            val tvName = view.findViewById<AppCompatTextView?>(R.id.tv_name)

            // Fails fast with the missing view's resource name instead of building a binding with
            // a null view.
            if (tvName == null) {
                val missingId: String = view.getResources().getResourceName(R.id.tv_name)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            val cv = view as ConstraintLayout
            val newBinding = n_2(cv, tvName)
            return PaletteAdapter.PaletteNameViewHolder(newBinding)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.row_palette_color, parent, false)
            val ivColor = view.findViewById<AppCompatImageView?>(R.id.iv_color)

            if (ivColor == null) {
                val missingId: String = view.getResources().getResourceName(R.id.iv_color)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            val cv = view as ConstraintLayout
            val newBinding = RecyclerBinding(cv, ivColor)
            return PaletteAdapter.ColorViewHolder(newBinding)
        }
    }

    /**
     * Holders keep their bindings so onBindViewHolder can reach the child views without new
     * lookups.
     */
    class ColorViewHolder(val binding: RecyclerBinding) : RecyclerView.ViewHolder(binding.c)

    class PaletteNameViewHolder(val binding: n_2) : RecyclerView.ViewHolder(binding.c)
}
