/*
 * Each row is a bare AppCompatImageView created in code. Binding loads the Item's url with Glide
 * and copies checked into the view's selected state. Item exposes its pro flag only through
 * getPro, and setSelected changes checked alone, so a new selection shows only after the row is
 * bound again.
 */
package app.ui

import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** A row of images, some for pro users only; a tap tells the listener and selects the image. */
class ImageListAdapter(val dataList: ArrayList<Item>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class Item(val url: String, private val proFlag: Int) {
        var checked = false
        fun getPro() = proFlag
        fun setSelected(value: Boolean) { checked = value }
    }

    var imageListener: AdapterView.OnItemClickListener? = null

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(AppCompatImageView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as AppCompatImageView
        Glide.with(image).load(dataList[position].url).into(image)
        image.isSelected = dataList[position].checked
        // The click object is replaced on every bind so the position it holds matches the row's
        // current item.
        image.setOnClickListener(ClickDispatcher(this, position, 2))
    }
}
