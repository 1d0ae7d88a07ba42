/*
 * Feeds a RecyclerView of subcategory cards, each showing a name, a preview image loaded with
 * Glide, a lock overlay and, on the first card only, a ratio badge. View holders are built by
 * hand: each required child of item_subcategory is looked up in turn and wrapped in a
 * SubcategoryBinding, and creation fails with the first missing ID. Binding loads the full image
 * alongside a smaller 128px thumbnail, which is shown until the full one arrives. It then sizes
 * the preview to the original image's aspect ratio and wires each card to an ItemClickListener
 * carrying its position.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.model.Subcategory
import com.prinoro.caro.model.isLockedProduct
import views.ViewFinder
import app.util.ViewUtils
import app.click.ItemClickListener
import app.layout.SubcategoryBinding
import java.util.ArrayList
import java.util.Locale

class SubcategoryAdapter(val activity: MainActivity, subCategoryList: ArrayList<Subcategory>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the same list object the caller passed, so outside changes appear after a notify call.
     */
    val subCategories: ArrayList<Subcategory> = subCategoryList
    var itemClickListener: androidx.viewpager2.widget.d_2? = null

    class SubcategoryViewHolder(val binding: SubcategoryBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    init {
        val packageName = this.activity.getPackageName()
        // Computed but not used
        packageName.replace("\\.".toRegex(), "_").lowercase(Locale.getDefault())
    }

    /**
     * Ids are positions, so an item's id shifts when items before it change.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemCount(): Int {
        return this.subCategories.size
    }

    /**
     * Each subcategory reports its own view type, but onCreateViewHolder inflates the same layout
     * for every type.
     */
    override fun getItemViewType(i: Int): Int {
        return this.subCategories.get(i).viewType
    }

    /**
     * missingId is advanced before each lookup, so when a lookup returns null the exception names
     * that view; if ivPro is absent, for example, the message names ivPro. The order is
     * cardSubcategory, lockLayout, ivLock, ivPro, ivThumbnail, layoutContent, layoutPreview,
     * tvRatioBadge, tvSubcategoryName, and the card, ivLock, ivPro and layoutContent are only
     * checked, never kept.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_subcategory, parent, false)
        var missingId = R.id.cardSubcategory
        if ((ViewFinder.findChildViewById(R.id.cardSubcategory, inflate) as CardView?) != null) {
            missingId = R.id.lockLayout
            val lockLayout = ViewFinder.findChildViewById(R.id.lockLayout, inflate) as ConstraintLayout?
            if (lockLayout != null) {
                missingId = R.id.ivLock
                if ((ViewFinder.findChildViewById(R.id.ivLock, inflate) as ImageView?) != null) {
                    missingId = R.id.ivPro
                    if ((ViewFinder.findChildViewById(R.id.ivPro, inflate) as ImageView?) != null) {
                        missingId = R.id.ivThumbnail
                        val thumbnail = ViewFinder.findChildViewById(R.id.ivThumbnail, inflate) as ImageView?
                        if (thumbnail != null) {
                            missingId = R.id.layoutContent
                            if ((ViewFinder.findChildViewById(R.id.layoutContent, inflate) as ConstraintLayout?) != null) {
                                missingId = R.id.layoutPreview
                                val previewLayout =
                                    ViewFinder.findChildViewById(R.id.layoutPreview, inflate) as ConstraintLayout?
                                if (previewLayout != null) {
                                    missingId = R.id.tvRatioBadge
                                    val onePointFive = ViewFinder.findChildViewById(R.id.tvRatioBadge, inflate) as TextView?
                                    if (onePointFive != null) {
                                        missingId = R.id.tvSubcategoryName
                                        val nameText = ViewFinder.findChildViewById(R.id.tvSubcategoryName, inflate) as TextView?
                                        if (nameText != null) {
                                            return SubcategoryViewHolder(
                                                SubcategoryBinding(
                                                    inflate as LinearLayout,
                                                    lockLayout,
                                                    thumbnail,
                                                    previewLayout,
                                                    onePointFive,
                                                    nameText
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: "
                .plus(
                    inflate.getResources().getResourceName(missingId)
                )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is SubcategoryViewHolder) {
            if (this.subCategories.size > 0) {
                // The ratio badge shows only on the first card and only when the list has three or
                // more entries, so with two entries it stays hidden everywhere.
                if (i == 0 && this.subCategories.size > 2) holder.binding.onePointFive.visibility =
                    View.VISIBLE
                else holder.binding.onePointFive.visibility = View.GONE
                val binding = holder.binding
                val textView = binding.nameText
                val constraintLayout = binding.previewLayout
                val imageView = binding.thumbnail
                textView.text = this.subCategories.get(i).name
                // A non-empty webp name picks the webp file, while a null or empty webp falls back
                // to name; preview_image must be non-null, since it is asserted here.
                if (this.subCategories.get(i)
                        .preview_image!!.webp != null && this.subCategories.get(
                        i
                    )
                        .preview_image!!.webp!!.length > 0
                ) {
                    // The full image is folder_path plus webp and the thumbnail sits in a 128px
                    // subfolder, e.g. folder "a/" and webp "b.webp" load "a/b.webp" with
                    // "a/128px/b.webp" as the thumbnail. Both are cached on disk in source and
                    // transformed form and cross-fade in.
                    Glide.with(this.activity)
                        .load(
                            if ((this.subCategories.get(i)
                                    .preview_image == null)
                            ) ""
                            else
                                (this.subCategories.get(i)
                                    .preview_image!!.folder_path + (if ((this.subCategories.get(
                                        i
                                    ).preview_image!!.webp!!
                                    .length == 0)
                                ) this.subCategories.get(i)
                                    .preview_image!!.name else this.subCategories.get(i)
                                    .preview_image!!.webp))
                        )
                        .thumbnail(
                            Glide.with(this.activity)
                                .load(
                                    if ((this.subCategories.get(i)
                                            .preview_image == null)
                                    ) ""
                                    else
                                        (this.subCategories.get(i)
                                            .preview_image!!.folder_path + "128px/" + (if ((this.subCategories.get(
                                                i
                                            ).preview_image!!.webp!!
                                            .length == 0)
                                        ) this.subCategories.get(i)
                                            .preview_image!!.name else this.subCategories.get(i)
                                            .preview_image!!.webp))
                                )
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                } else {
                    // The same two-size load is built from name instead, e.g. "a/b.png" with
                    // "a/128px/b.png" as the thumbnail.
                    Glide.with(this.activity)
                        .load(
                            if ((this.subCategories.get(i)
                                    .preview_image == null)
                            ) ""
                            else
                                StringBuilder(
                                    this.subCategories.get(i)
                                        .preview_image!!.folder_path
                                )
                                    .append(this.subCategories.get(i).preview_image!!.name)
                                    .toString()
                        )
                        .thumbnail(
                            Glide.with(this.activity)
                                .load(
                                    if ((this.subCategories.get(i)
                                            .preview_image == null)
                                    ) ""
                                    else
                                        (this.subCategories.get(i)
                                            .preview_image!!.folder_path + "128px/" + this.subCategories.get(
                                            i
                                        )
                                            .preview_image!!.name)
                                )
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                }
                // Height over width of the original file sizes the preview: 600 by 400 gives 1.5,
                // so "H, 1:1.5" makes the thumbnail 1.5 times as tall as it is wide.
                val d = (this.subCategories.get(i)
                    .preview_image!!.files!!.original!!
                    .height.toDouble()) / this.subCategories.get(i)
                    .preview_image!!.files!!.original!!.width
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.setDimensionRatio(imageView.getId(), "H, 1:$d")
                constraintSet.applyTo(constraintLayout)
                // The lock overlay follows isLockedProduct for this subcategory.
                ViewUtils.setVisible(binding.lockLayout, isLockedProduct(this.subCategories.get(i)))
                // The listener keeps i as it was at bind time, so a later insert or removal is not
                // reflected in it until the card is rebound.
                binding.rootLayout.setOnClickListener(ItemClickListener(i, 3, this, holder))
            }
        }
    }

}
