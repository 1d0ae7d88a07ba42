/*
 * Shows ImageItem entries in item_row views, loading each image with Glide and marking selected
 * items with a darkened foreground and a 1-based order badge. The selection order comes from
 * getSelectedIndex on the hosting MediaActivity, so context must be that activity, and marks are
 * drawn only while selectionMode is true. Callers can refresh rows with a SelectionPayload or a
 * ClearPayload, which update only the badge and overlay without reloading the image; any other
 * notification runs the full bind. Each full bind attaches a fresh SelectionClickListener carrying
 * the bound position and item.
 */
package app.gallery

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.click.SelectionClickListener
import app.layout.ItemRowBinding
import app.selection.SelectionSet
import app.view.ViewFinder
import com.prinoro.caro.R
import com.prinoro.caro.gallerymodule.MediaActivity
import com.prinoro.caro.gallerymodule.model.ImageItem
import androidx.core.content.ContextCompat as a_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as d_2
import com.bumptech.glide.request.RequestOptions as f_2

class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var selectedItems: SelectionSet
    lateinit var context: Activity
    /**
     * While false, no badge or overlay is drawn, even for items the activity reports as selected.
     */
    var selectionMode = false
    var selectionLimit = 0
    lateinit var images: ArrayList<ImageItem>

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val isSelectionMode = selectionMode
        // An empty list means a full rebind; RecyclerView may merge several payloads posted for
        // one row into this list.
        if (payloads.isNotEmpty()) {
            // SelectionPayload is searched for first, so if both payload kinds are present for one
            // row, only the selection refresh is applied.
            for (payload in payloads) {
                if (payload is SelectionPayload) {
                    val binding = (holder as ImageViewHolder).binding
                    if (isSelectionMode) {
                        // getSelectedIndex gives -1 for an unselected item; otherwise the badge
                        // shows the index plus one, so index 0 reads "1".
                        val pos = (context as MediaActivity).getSelectedIndex(images[position])
                        if (pos == -1) {
                            binding.labelText.visibility = View.GONE
                            binding.iconImage.foreground = null
                        } else {
                            binding.labelText.text = (pos + 1).toString()
                            binding.labelText.visibility = View.VISIBLE
                            binding.iconImage.foreground = ColorDrawable(a_2.getColor(context, R.color.transparentBlack))
                        }
                    } else {
                        binding.labelText.visibility = View.GONE
                        binding.iconImage.foreground = null
                    }
                    // Stops at the first SelectionPayload, so the image is not reloaded and no
                    // other payload in the list is applied.
                    return
                }
            }
            for (payload in payloads) {
                if (payload is ClearPayload) {
                    val binding = (holder as ImageViewHolder).binding
                    // The label is always hidden; the overlay
                    // is always removed.
                    binding.labelText.visibility = View.GONE
                    binding.iconImage.foreground = null
                    return
                }
            }
            // No recognized payload, so this falls back to the full bind, which also restarts the
            // Glide load.
            onBindViewHolder(holder, position)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isSelectionMode = selectionMode
        val activity = context
        try {
            val binding = (holder as ImageViewHolder).binding
            val item = images[position]
            // A context that is not a MediaActivity makes this cast throw; the catch below prints
            // it and leaves the row as it was.
            val pos = (activity as MediaActivity).getSelectedIndex(item)
            // 1 only when selection mode is on and the item has an index; for example, index 4 in
            // selection mode gives 1 and a badge of "5".
            val isSelected = if (isSelectionMode && pos != -1) 1 else 0
            val requestBuilder = Glide.with(activity).load(item.path)
                .thumbnail(0.25f).apply(f_2().centerCrop()).transition(d_2.withCrossFade())
            val imageView: AppCompatImageView = binding.iconImage
            val labelView: AppCompatTextView = binding.labelText
            requestBuilder.into(imageView)
            binding.iconImage.foreground =
                if (isSelected != 0) ColorDrawable(a_2.getColor(context, R.color.transparentBlack)) else null
            // The badge shows the 1-based selection order
            if (isSelected != 0 && selectionMode) {
                labelView.visibility = View.VISIBLE
                labelView.text = (pos + 1).toString()
            } else {
                labelView.visibility = View.GONE
            }
            // A new listener is created on every bind, so it always carries the position and item
            // of the current binding.
            binding.rootLayout.setOnClickListener(SelectionClickListener(position, this, item, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false)
        // Looks up every required child view; the first missing one is reported by name.
        var missingId = R.id.ivMediaImage
        // Only the image and the badge views are required. If ivMediaImage is missing,
        // tvSelectionBadge is not looked up and the exception names ivMediaImage.
        val iconImage = ViewFinder.findChildViewById(R.id.ivMediaImage, view) as AppCompatImageView?
        if (iconImage != null) {
            missingId = R.id.tvSelectionBadge
            val labelText = ViewFinder.findChildViewById(R.id.tvSelectionBadge, view) as AppCompatTextView?
            if (labelText != null) {
                val binding = ItemRowBinding(view as ConstraintLayout, iconImage, labelText)
                return ImageViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /** Payload that refreshes an item's selection badge and overlay. */
    class SelectionPayload

    /** Payload that clears an item's selection badge and overlay. */
    class ClearPayload

    /**
     * The binding's rootLayout becomes the item view, so its click listener covers the whole row.
     */
    inner class ImageViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
