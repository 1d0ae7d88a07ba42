/*
 * Binds a sticker grid over the mixed row list held by the base adapter. Each row is a
 * StickerTable or a DataBean, and a DataBean whose viewType is TYPE_PROGRESS becomes a progress
 * row. getViewTypeForItem returns a layout id, and createItemViewHolder picks the holder from that
 * id. onBindViewHolder fills sticker holders only, reading the url, paid flag and background from
 * whichever row type it finds. Each tap goes to MultiItemClickListener.
 */
package adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MultiItemClickListener
import app.util.ImageUrls
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseRecyclerAdapter
import com.prinoro.caro.db.StickerTable
import com.prinoro.caro.enums.AdapterItemTypes
import com.prinoro.caro.model.DataBean

/**
 * Sticker grid: DataBean rows of a category, or StickerTable rows of the downloaded stickers. Paid
 * or pro items show a pro badge to users without premium; [bgColor] backs colourable stickers.
 */
class StickerAdapter(
    activity: Activity?,
    items: ArrayList<Any>,
    view: RecyclerView?,
    adapterType: AdapterItemTypes,
    fab: FloatingActionButton?,
    val isFirstRun: Boolean = false,
    val bgColor: String = ""
) : BaseRecyclerAdapter<Any>(activity, items, view, adapterType, fab) {

    /** The downloads tab's form: its StickerTable rows; [fabFrom] is the row from which its own scroll listener shows [fab]. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    constructor(activity: Activity?, items: ArrayList<StickerTable>, view: RecyclerView?, adapterType: AdapterItemTypes, fab: FloatingActionButton?, fabFrom: Int) :
        this(activity, items as ArrayList<Any>, view, adapterType, fab)

    /**
     * Replaces any earlier listener in the inherited itemClickListener field; this class only
     * writes the field.
     */
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) { itemClickListener = listener }

    class StickerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: AppCompatImageView = v.findViewById(R.id.ivSticker)
        val pro: View = v.findViewById(R.id.ivStickerPro)
    }

    class ProgressViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * The layout id doubles as the view type, so createItemViewHolder compares against
     * R.layout.item_sticker directly. Any row that is not a progress DataBean, including every
     * StickerTable, is a sticker row.
     */
    override fun getViewTypeForItem(item: Any): Int =
        if (item is DataBean && item.viewType == AdapterItemTypes.TYPE_PROGRESS) R.layout.item_sticker_progress else R.layout.item_sticker

    /**
     * Any view type other than item_sticker gets the progress holder, which binds nothing.
     */
    override fun createItemViewHolder(viewType: Int, v: View): RecyclerView.ViewHolder =
        if (viewType == R.layout.item_sticker) StickerViewHolder(v) else ProgressViewHolder(v)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows have no views to fill.
        if (holder !is StickerViewHolder) return
        val item = listItems[position]
        val url: String
        val paid: Int
        val background: String?
        if (item is StickerTable) {
            // A null path becomes an empty string before it reaches Glide.
            url = item.path ?: ""
            paid = item.paid
            background = item.bgColor
        } else {
            item as DataBean
            url = ImageUrls.getStickerImageUrl(item)
            // Either flag being non-zero marks the sticker paid, so paid 0 and pro 1 give 1.
            paid = item.paid or item.pro
            // The row's own bg_color wins, and a null or empty one falls back to the adapter-wide
            // bgColor.
            background = item.bg_color?.takeIf { it.isNotEmpty() } ?: bgColor
        }
        // Color.parseColor throws on text it cannot parse, and the catch turns that cell
        // transparent instead of crashing the bind. Null or empty text also gives transparent.
        holder.itemView.setBackgroundColor(try {
            if (background.isNullOrEmpty()) Color.TRANSPARENT else Color.parseColor(background)
        } catch (e: Exception) {
            Color.TRANSPARENT
        })
        // The badge is hidden for free stickers, and also whenever c_2.c() returns true.
        holder.pro.visibility = if (paid != 0 && !com.telriro.premiumhelper.c_2.c()) View.VISIBLE else View.GONE
        Glide.with(holder.itemView).load(url).into(holder.image)
        // A new listener carrying the bound position and kind 4 is set on every bind, so a
        // recycled cell never keeps an old position.
        holder.itemView.setOnClickListener(MultiItemClickListener(this, position, 4))
    }
}
