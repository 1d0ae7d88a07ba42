/*
 * Pages preview images for a content item, loading each image with Glide into an inflated page
 * view. The image URL is folder_path plus the webp file name when one is set, otherwise plus the
 * plain name. A smaller copy from the folder's 128px subfolder serves as the thumbnail while the
 * main image loads. Each image gets a ClickActionListener bound to this adapter, and the inflated
 * view is the key object for the pager callbacks.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import app.listeners.ClickActionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.fragment.SubcategoryClickListener
import com.prinoro.caro.model.Content

class PreviewPagerAdapter2(
    context: MainActivity,
    @JvmField val count: Int,
    previewImages: ArrayList<Content.Data.PreviewImage>,
    listener: SubcategoryClickListener
) : PagerAdapter() {

    val context: Context = context
    val previewImages = previewImages
    /**
     * The SubcategoryClickListener argument is stored under the
     * ContentAdapter.PageSelectedListener type.
     */
    val listener: ContentAdapter.PageSelectedListener = listener
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as ConstraintLayout)
    }

    override fun getCount(): Int {
        return previewImages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.image_item, container, false)
        val imageView = view.findViewById<View>(R.id.image) as ImageView
        val preview = previewImages[position]
        val webpPath = preview.webp
        // Prefer the webp image when present, with a 128px thumbnail from the same folder
        if (webpPath != null && webpPath.isNotEmpty()) {
            // With folder_path "p/" and webp "a.webp", this loads "p/a.webp" and the thumbnail
            // below loads "p/128px/a.webp".
            val requestBuilder = Glide.with(context).load(preview.folder_path + preview.webp)
            requestBuilder.thumbnail(
                Glide.with(context)
                    .load(preview.folder_path + "128px/" + preview.webp)
            )
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView)
        } else {
            val requestBuilder = Glide.with(context).load(preview.folder_path + preview.name)
            requestBuilder.thumbnail(
                Glide.with(context)
                    .load(preview.folder_path + "128px/" + preview.name)
            )
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView)
        }
        imageView.setOnClickListener(ClickActionListener(this, 4))
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison against the page view returned by instantiateItem.
        return view === obj as ConstraintLayout
    }
}
