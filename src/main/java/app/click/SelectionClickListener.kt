/*
 * Sends a click to one of five behaviours, chosen by the kind given at construction. The kinds
 * select a filter thumbnail, toggle or pick a gallery image, pass a content or template position
 * to its fragment or preview helper, or save a palette row and move it down. The source and target
 * slots are untyped and cast back for each kind. Image selections live in the hosting
 * MediaActivity's selectedImages list. Each add or remove also sends an actionUpdateFolderCount
 * broadcast carrying the image's bucketId.
 */
package app.click

import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.ImageAdapter
import com.prinoro.caro.gallerymodule.MediaFragment
import app.selection.SelectionSet
import app.ui.ContentAdapter
import app.ui.PaletteAdapter2
import app.ui.TemplateAdapter
import app.util.AppConstants
import app.util.AppUtils
import com.prinoro.caro.activity.StickerScroller
import com.prinoro.caro.db.PaletteTable
import com.prinoro.caro.gallerymodule.MediaActivity
import com.prinoro.caro.gallerymodule.model.ImageItem
import com.prinoro.caro.model.FilterItem
import com.prinoro.caro.views.CustomEditText

class SelectionClickListener : View.OnClickListener {
    val position: Int
    val source: Any?
    val target: Any?
    val kind: Int

    constructor(position: Int, thumbnailAdapter: ThumbnailAdapter?, filterItem: FilterItem?) {
        this.position = position
        source = filterItem
        target = thumbnailAdapter
        kind = 0
    }

    /**
     * General constructor: target comes before source, so callers must place the adapter or holder
     * in the slot that onClick casts for the chosen kind.
     */
    constructor(position: Int, target: Any?, source: Any?, kind: Int) {
        this.kind = kind
        this.position = position
        this.source = source
        this.target = target
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val thumbnailAdapter = target as ThumbnailAdapter
                val filterItem = source as FilterItem
                val adapterPosition = position
                // Ignored for position -1; the scroller is force-unwrapped, so a missing scroller
                // throws, since this branch has no catch.
                if (adapterPosition != -1) {
                    val scroller: StickerScroller = thumbnailAdapter.scroller!!
                    scroller.scrollToItem(adapterPosition)
                    thumbnailAdapter.setSelectedFilter(filterItem.filterName)
                    thumbnailAdapter.selectItem(adapterPosition)
                }
            }

            1 -> {
                val imageAdapter = target as ImageAdapter
                val imageItem = source as ImageItem
                val context = imageAdapter.context
                val adapterPosition2 = position
                // In selection mode a tap toggles membership; otherwise the single image goes
                // straight to onImagesPicked.
                if (imageAdapter.selectionMode) {
                    val imageItemArrayList: MutableList<ImageItem> =
                        (context as MediaActivity).selectedImages
                    // The adapter's context must be the MediaActivity; a found index means this
                    // tap deselects, and -1 means it selects.
                    val index: Int = context.indexOfSelected(imageItem)
                    if (index != -1) {
                        try {
                            imageItemArrayList.removeAt(index)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                        // A removal sends a ClearPayload update and then a full refresh, so every
                        // bound item rebinds; an addition updates only this item.
                        imageAdapter.notifyItemChanged(
                            adapterPosition2, ImageAdapter.ClearPayload()
                        )
                        imageAdapter.notifyDataSetChanged()
                        val intent = Intent()
                        intent.setAction(AppConstants.actionUpdateFolderCount)
                        intent.putExtra(
                            "bucketId",
                            imageItem.bucketId
                        )
                        // The broadcast carries the image's bucketId, with add set to false for a
                        // removal and true for the addition below.
                        intent.putExtra("add", false)
                        context.sendBroadcast(intent)
                    } else if (imageItemArrayList.size < imageAdapter.selectionLimit) {
                        try {
                            imageItemArrayList.add(imageItem)
                        } catch (e2: java.lang.Exception) {
                            e2.printStackTrace()
                        }
                        imageAdapter.notifyItemChanged(
                            adapterPosition2, ImageAdapter.SelectionPayload()
                        )
                        val intent2 = Intent()
                        intent2.setAction(AppConstants.actionUpdateFolderCount)
                        intent2.putExtra("bucketId", imageItem.bucketId)
                        intent2.putExtra("add", true)
                        context.sendBroadcast(intent2)
                    } else {
                        return
                    }
                    val selectionSet: SelectionSet? = imageAdapter.selectedItems
                    if (selectionSet != null) {
                        try {
                            val mediaActivity: MediaActivity =
                                (selectionSet.owner as MediaFragment).activity as MediaActivity
                            // The bar hides when nothing is selected; the count text reads e.g. "
                            // (3/10)" only when maxSelection exceeds 1, and is otherwise empty.
                            mediaActivity.binding.selectionBar.setVisibility(
                                if (imageItemArrayList.size <= 0) View.GONE else View.VISIBLE
                            )
                            (mediaActivity.binding.countText as AppCompatTextView).setText(
                                if (mediaActivity.maxSelection > 1) " (" + mediaActivity.selectedImages.size + "/" + mediaActivity.maxSelection + ")" else ""
                            )
                        } catch (e3: java.lang.Exception) {
                            e3.printStackTrace()
                        }
                    }
                } else {
                    val selectionSet2: SelectionSet? = imageAdapter.selectedItems
                    if (selectionSet2 != null) {
                        try {
                            ((selectionSet2.owner as MediaFragment).activity as MediaActivity)
                                .onImagesPicked(arrayListOf(imageItem))
                        } catch (e4: java.lang.Exception) {
                            e4.printStackTrace()
                        }
                    }
                }
            }

            3 -> {
                val viewHolder = target as RecyclerView.ViewHolder?
                val contentAdapter = source as ContentAdapter
                val itemPosition = position
                // Skips holders with no bound position; the fragment receives the stored position,
                // not the holder's current one.
                if ((viewHolder as ContentAdapter.ContentViewHolder).adapterPosition != -1) {
                    val fragment = contentAdapter.fragment
                    if (fragment != null) {
                        fragment.onPageSelected(itemPosition)
                    }
                }
            }

            2 -> {
                val viewHolder2 = target as RecyclerView.ViewHolder?
                val adapter2 = source as PaletteAdapter2
                val itemPosition2 = position
                try {
                    // The 350 ms debounce uses the same AppUtils.lastClickTime as other listeners,
                    // so an accepted click anywhere that uses it blocks this one for that time.
                    if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350) {
                        AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                        (viewHolder2 as PaletteAdapter2.PaletteViewHolder).hideKeyboard()
                        val id = (adapter2.pendingItems[itemPosition2] as PaletteTable).id
                        val substring =
                            (viewHolder2.binding.nameInput as CustomEditText).text.toString().trim()
                        adapter2.savePalette(false, substring, itemPosition2, id)
                        // Editing mode only resets editing; otherwise an attached host moves this
                        // row down.
                        if (adapter2.isEditing) {
                            adapter2.resetEditState()
                        } else {
                            val host = adapter2.host
                            if (host != null) {
                                (adapter2.pendingItems[itemPosition2] as PaletteTable).id
                                host.moveDown(itemPosition2)
                            }
                        }
                    }
                } catch (e5: java.lang.Exception) {
                    e5.printStackTrace()
                }
            }

            else -> {
                // Any other kind treats source as a TemplateAdapter and target as its holder, and
                // passes the stored position to the preview helper.
                val viewHolder3 = target as RecyclerView.ViewHolder?
                val templateAdapter = source as TemplateAdapter
                val itemPosition3 = position
                if ((viewHolder3 as TemplateAdapter.TemplateViewHolder).adapterPosition != -1) {
                    val previewHelper = templateAdapter.previewHelper
                    if (previewHelper != null) {
                        previewHelper.onPageChanged(itemPosition3)
                    }
                }
            }
        }
    }
}
