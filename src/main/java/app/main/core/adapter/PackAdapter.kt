/*
 * Binds packs to rows and decides which are locked: paid, the app not premium, and billing not
 * reporting the pack purchased. At construction it asks billing for details of every paid pack
 * outside the premium row. On bind, a locked pack shows its store price, or a buy label when
 * billing returns no details. Taps reach the Listener with the holder's current position.
 */
package app.main.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.billing.BillingHelper
import com.bumptech.glide.Glide
import com.prinoro.caro.R
import com.prinoro.caro.base.MyApplication
import com.prinoro.caro.model.Subcategory

/** Packs of a category; a paid pack shows its price until it is bought. View type 1 is the premium row. */
class PackAdapter(
    private val activity: android.app.Activity,
    private val packs: ArrayList<Subcategory>,
    private val billingHelper: BillingHelper?
) : RecyclerView.Adapter<PackAdapter.Holder>() {

    fun interface Listener {
        fun onPackClick(position: Int, pack: Subcategory)
    }

    var listener: Listener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable because item_pack_pro is inflated into the same Holder, and findViewById gives
         * null for ids a layout lacks.
         */
        val name: TextView? = view.findViewById(R.id.tvPackName)
        val price: TextView? = view.findViewById(R.id.tvPackPrice)
        val thumb: ImageView? = view.findViewById(R.id.ivPackThumb)
    }

    init {
        // Only packs with paid == 1 are queried, and the premium row is left out.
        billingHelper?.loadDetails(packs.filter { it.viewType != 1 && it.paid == 1 }.map { productId(it) })
    }

    override fun getItemCount() = packs.size

    override fun getItemViewType(position: Int) = packs[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(if (viewType == 1) R.layout.item_pack_pro else R.layout.item_pack, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pack = packs[position]
        // The position is read at tap time rather than bind time, so a moved row still reports its
        // current pack. Taps on an unbound holder are dropped.
        holder.itemView.setOnClickListener { val p = holder.adapterPosition; if (p != RecyclerView.NO_POSITION) listener?.onPackClick(p, packs[p]) }
        // The premium row has no name, thumbnail or price to fill.
        if (pack.viewType == 1) return
        holder.name?.text = pack.name
        val image = pack.preview_image
        if (image != null && holder.thumb != null) {
            // A non-empty webp name is preferred, else the plain name is used; either is appended
            // to folder_path.
            Glide.with(activity).load(image.folder_path + (image.webp?.ifEmpty { null } ?: image.name)).into(holder.thumb)
        }
        val id = productId(pack)
        holder.price?.text = when {
            // Unlocked packs show no price.
            !isLocked(pack) -> ""
            else -> billingHelper?.getSkuDetails(id, "inapp")?.priceText ?: activity.getString(R.string.pack_buy)
        }
    }

    /**
     * isPurchased(...) != true treats a null helper as not purchased. Without billing, every paid
     * pack is locked for a non-premium user.
     */
    fun isLocked(pack: Subcategory) = pack.paid == 1 && !MyApplication.instance().isPremium() &&
            billingHelper?.isPurchased(productId(pack)) != true

    /**
     * Runs of non-word characters collapse to one underscore after trimming, so "Rock & Roll"
     * gives "pack_rock_roll". Names that differ only in punctuation therefore share one product
     * id.
     */
    companion object {
        /** A pack's store product, e.g. "Love Quotes" is "pack_love_quotes". */
        fun productId(pack: Subcategory) = "pack_" + pack.name.trim().lowercase().replace(Regex("\\W+"), "_")
    }
}
