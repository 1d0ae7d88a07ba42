/*
 * Shows each ColorNameItem as a swatch painted with the item's colour, with the selected one
 * marked through the view's selected state. Each row's click is handed to PositionClickListener
 * together with the position, this adapter and 3. The listener property only reads back
 * colorListener, so setting colorListener is what that click class can reach.
 */
package app.ui

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import binding.FragmentFavoritesBinding
import com.prinoro.caro.model.ColorNameItem

/** A row of colour swatches; a tap selects one and tells the listener. */
class ColorAdapter(val colors: ArrayList<ColorNameItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var colorListener: AdapterView.OnItemClickListener? = null
    val listener get() = colorListener

    override fun getItemCount() = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FragmentFavoritesBinding.inflate(LayoutInflater.from(parent.context), parent)
        return object : RecyclerView.ViewHolder(binding.root) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The binding is rebuilt around the recycled root on every bind, so colorImage is looked
        // up again each time.
        val image = FragmentFavoritesBinding(holder.itemView as androidx.constraintlayout.widget.ConstraintLayout).colorImage
        image.setImageDrawable(ColorDrawable(colors[position].colorName))
        image.isSelected = colors[position].isSelected
        holder.itemView.setOnClickListener(PositionClickListener(position, this, 3))
    }
}
