/*
 * Shows palette colors as round swatches, with a checkmark on each row whose paletteId matches
 * selectedPaletteId, and shows entries flagged empty as an add tile. Swatch taps go to
 * AdapterClickListener with type 0, which reads selectedPaletteId and pendingAction back from this
 * adapter, so the caller sets both for taps to have an effect. The add tile's tap goes to
 * ItemClickDispatcher with code 2.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ItemClickDispatcher
import com.prinoro.caro.R
import com.prinoro.caro.db.PaletteColorTable

class ColorPaletteAdapter(
    activity: Activity,
    stringsList: ArrayList<PaletteColorTable>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: Activity = activity
    val palettes: ArrayList<PaletteColorTable> = stringsList
    /**
     * With -1, every checkmark stays hidden unless some row has paletteId -1. The test compares
     * paletteId, so with a value of 7 every row whose paletteId is 7 shows the check.
     */
    var selectedPaletteId: Long = -1
    var pendingAction: PaletteAdapter2.PaletteViewHolder.ColorPickListener? =
        null

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return ColorViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_palette_color, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val arrayList = palettes
        try {
            if (holder !is ColorViewHolder) {
                return
            }
            val colorViewHolder = holder
            // A row whose isEmpty() returns 1 becomes the add tile: no checkmark, the add icon,
            // and its own click dispatcher instead of a color.
            if (arrayList!!.get(i).isEmpty() == 1) {
                colorViewHolder.check.visibility = View.GONE
                colorViewHolder.swatch.setImageResource(R.drawable.ic_add_palette_color)
                colorViewHolder.itemView.setOnClickListener(
                    ItemClickDispatcher(
                        this,
                        i,
                        2
                    )
                )
                return
            }
            val view: AppCompatImageView = colorViewHolder.swatch
            view.setImageDrawable(
                object : GradientDrawable() {
                    init {
                        shape =
                            OVAL
                        // Color.parseColor throws IllegalArgumentException on a string it can't
                        // read. The catch below logs it, and this row's checkmark and click
                        // listener are then not updated.
                        setColor(Color.parseColor(arrayList.get(i).colorName))
                    }
                })
            colorViewHolder.check.setVisibility(
                if ((selectedPaletteId == arrayList.get(i).paletteId)
                ) View.VISIBLE else View.GONE
            )
            colorViewHolder.itemView.setOnClickListener(AdapterClickListener(this, i, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return palettes!!.size
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: AppCompatImageView
        val swatch: AppCompatImageView

        /**
         * Creation fails at once if the layout lacks either view, instead of failing later during
         * bind.
         */
        init {
            swatch = view.findViewById<AppCompatImageView>(R.id.ivColorSwatch)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivColorSwatch)
                )
            check = view.findViewById<AppCompatImageView>(R.id.ivColorCheck)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivColorCheck)
                )
        }
    }
}
