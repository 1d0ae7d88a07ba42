/*
 * Lists saved PaletteTable rows with a name, a check mark on the one whose selected flag is 1, and
 * a strip of square swatches read from PaletteRepository. A row click goes to ClickDispatcher with
 * its position and 0. selectItem makes the chosen palette the selected one, saves every row and
 * returns the chosen id to the caller as paletteId before finishing the activity.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R
import com.prinoro.caro.db.PaletteRepository
import com.prinoro.caro.db.PaletteTable

// Saved palettes to choose from for the editor: a name, its colours and a check on the selected one.
class PaletteAdapter3(val activity: Activity, val items: ArrayList<PaletteTable>) :
    RecyclerView.Adapter<PaletteAdapter3.Holder>() {
    var listener: AdapterView.OnItemClickListener? = null

    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val name: TextView = v.findViewById(R.id.paletteName)
        val colors: LinearLayout = v.findViewById(R.id.paletteColors)
        val check: View = v.findViewById(R.id.paletteCheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_palette_choice, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, i: Int) {
        holder.name.text = items[i].name
        holder.check.visibility = if (items[i].selected == 1) View.VISIBLE else View.GONE
        // Old swatches are removed first, since a recycled row still holds the previous palette's
        // views.
        holder.colors.removeAllViews()
        // 24dp in pixels: at density 2.0 this gives 48px squares, each followed by a 12px end
        // margin (size / 4).
        val size = (24 * activity.resources.displayMetrics.density).toInt()
        for (color in PaletteRepository.getPaletteColors(items[i].id)) {
            val swatch = View(activity)
            try {
                // A colour string that parseColor rejects leaves that swatch without a background,
                // but it still takes its place in the strip.
                swatch.setBackgroundColor(Color.parseColor(color.colorName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            holder.colors.addView(swatch, LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 })
        }
        holder.itemView.setOnClickListener(ClickDispatcher(this, i, 0))
    }

    // The chosen palette becomes the selected one and goes back to the editor.
    fun selectItem(position: Int) {
        // Every palette is written and saved, so only the chosen position keeps selected = 1
        // afterwards.
        items.forEachIndexed { i, palette ->
            palette.setSelected(if (i == position) 1 else 0)
            palette.save()
        }
        notifyDataSetChanged()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("paletteId", items[position].id))
        activity.finish()
    }
}
