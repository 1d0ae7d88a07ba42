/*
 * Binds a list of FolderItem entries to folder_item rows in a RecyclerView. Each row shows the
 * folder's preview image loaded through Glide, its name, its item count and, when positive, its
 * selected count. The folders and context properties must be assigned before the adapter is
 * attached; itemListener is optional. onCreateViewHolder inflates the layout, checks its child
 * views in a fixed order, fails with the name of the first missing one, and wraps the found views
 * in a FolderItemBinding. onBindViewHolder fills that binding and installs an ItemClickDispatcher
 * of kind FOLDER, which forwards row clicks to itemListener with the bound position.
 */
package app.gallery

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FolderItemBinding
import app.view.ViewFinder
import com.prinoro.caro.R
import com.prinoro.caro.activity.PickerItemClickListener
import com.prinoro.caro.gallerymodule.model.FolderItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as d_2
import com.bumptech.glide.request.RequestOptions as f_2

class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before the adapter is attached, since getItemCount and onBindViewHolder
     * read it and an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var folders: ArrayList<FolderItem>
    lateinit var context: Activity
    /**
     * When null, row clicks are ignored, because ItemClickDispatcher calls it through a safe call.
     */
    var itemListener: PickerItemClickListener? = null

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Any failure in this block, such as a holder of another type or a position past the
            // end of folders, is caught below and only printed, leaving the row showing whatever
            // it held before.
            val binding = (holder as FolderViewHolder).binding
            val folder = folders[position]
            // Glide first shows a thumbnail at a quarter of the requested size, center-crops the
            // image to the view and cross-fades to the full image when it arrives.
            val requestBuilder = Glide.with(context).load(folder.previewImage)
                .thumbnail(0.25f).apply(f_2().centerCrop()).transition(d_2.withCrossFade())
            val imageView: AppCompatImageView = binding.image
            val selectedCountView: AppCompatTextView = binding.selectedCount
            requestBuilder.into(imageView)
            binding.name.text = folder.name
            binding.count.text = "${folder.count}"
            val selectedCount: Int = folder.selectedCount
            // A count of 0 or less hides the badge and removes it from layout; a count of 3 shows
            // the badge with the text "3".
            selectedCountView.setVisibility(if (selectedCount > 0) View.VISIBLE else View.GONE)
            selectedCountView.setText("${folder.selectedCount}")
            // Forwards the click to itemListener
            binding.rootLayout.setOnClickListener(ItemClickDispatcher(this, position, ItemClickDispatcher.FOLDER))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so RecyclerView adds the view itself, while passing parent still
        // applies the layout params from the XML.
        val view = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false)
        // Looks up every required child view; the first missing one is reported by name.
        var missingId = R.id.cardFolder
        // The card, the imgBackground image and the LinearLayout are only checked for presence; the
        // binding does not keep them.
        if ((ViewFinder.findChildViewById(R.id.cardFolder, view) as CardView?) != null) {
            missingId = R.id.imgBackground
            if ((ViewFinder.findChildViewById(R.id.imgBackground, view) as ImageView?) != null) {
                missingId = R.id.ivFolderThumb
                val image = ViewFinder.findChildViewById(R.id.ivFolderThumb, view) as AppCompatImageView?
                if (image != null) {
                    missingId = R.id.llFolderInfo
                    if ((ViewFinder.findChildViewById(R.id.llFolderInfo, view) as LinearLayout?) != null) {
                        missingId = R.id.tvFolderCount
                        val count = ViewFinder.findChildViewById(R.id.tvFolderCount, view) as AppCompatTextView?
                        if (count != null) {
                            missingId = R.id.tvFolderName
                            val name = ViewFinder.findChildViewById(R.id.tvFolderName, view) as AppCompatTextView?
                            if (name != null) {
                                missingId = R.id.tvSelectedCount
                                val selectedCount = ViewFinder.findChildViewById(R.id.tvSelectedCount, view) as AppCompatTextView?
                                if (selectedCount != null) {
                                    // The inflated root must itself be a ConstraintLayout, or this
                                    // cast throws ClassCastException rather than the missing-view
                                    // exception.
                                    val binding = FolderItemBinding(view as ConstraintLayout, image, count, name, selectedCount)
                                    return FolderViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId always holds the ID whose lookup failed: if, say, ivFolderThumb returns null,
        // the later views are never checked and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    inner class FolderViewHolder(val binding: FolderItemBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)
}
