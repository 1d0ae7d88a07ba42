/*
 * Feeds a ViewPager with one inflated preview page per entry in previewItems, loading each image
 * with Glide from the entry's folder_path. instantiateItem inflates item_preview, adds it to the
 * container and returns the page view itself as the page key; isViewFromObject compares that key
 * by identity and destroyItem removes it. A 128px version from the same folder is loaded as a
 * thumbnail while the full image loads.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.prinoro.caro.R
import com.prinoro.caro.activity.SwitchClickListener
import com.prinoro.caro.activity.TemplateItemClickListener
import com.prinoro.caro.activity.TemplateListActivity
import com.prinoro.caro.model.Content

class PreviewPagerAdapter3(
    context: TemplateListActivity,
    val pageLayout: Int,
    items: ArrayList<Content.Data.PreviewImage?>,
    listener: TemplateItemClickListener
) : PagerAdapter() {

    val previewItems: ArrayList<Content.Data.PreviewImage?> = items
    /**
     * The TemplateItemClickListener passed in is stored under the TemplateAdapter.PositionCallback
     * type.
     */
    val listener: TemplateAdapter.PositionCallback = listener
    val layoutInflater: LayoutInflater
    val context: Context = context

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Relies on every page root being a ConstraintLayout, as isViewFromObject also does.
     */
    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as ConstraintLayout)
    }

    override fun getCount(): Int {
        return previewItems.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false so the page is attached once, by addView below.
        val view: View = layoutInflater.inflate(R.layout.item_preview, container, false)!!
        val imageView = view.findViewById<ImageView>(R.id.main_container3)

        imageView.scaleType = ImageView.ScaleType.CENTER
        val url = previewItems
        // A null entry throws here, before any load; the webp file is used when non-empty, else
        // name. E.g. folder_path "x/" and webp "a.webp" loads "x/a.webp" with thumbnail
        // "x/128px/a.webp".
        if (url[position]!!.webp != null && url[position]!!.webp.isNotEmpty()) {
            Glide.with(context)
                .load(url[position]?.let { it.folder_path + it.webp } ?: "")
                .thumbnail(
                    Glide.with(context).load(
                        url[position]?.let { it.folder_path + "128px/" + it.webp } ?: ""
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .into(imageView)
        } else {
            Glide.with(context)
                .load(url[position]?.let { it.folder_path + it.name } ?: "")
                .thumbnail(
                    Glide.with(context).load(
                        url[position]?.let { it.folder_path + "128px/" + it.name } ?: ""
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .into(imageView)
        }

        // Every page gets the same kind of click handler, built without its position.
        imageView.setOnClickListener(SwitchClickListener(this, 14))
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A page matches only the exact view that instantiateItem returned for it.
        return view === obj as ConstraintLayout
    }
}
