/*
 * ViewPager adapter that shows one inflated page for each preview image and loads the image into
 * the page's ImageView with Glide. The inflated root view serves as the page key: instantiateItem
 * adds and returns it, isViewFromObject compares by identity and destroyItem removes it. All three
 * assume the root of collection_pro_frame_item is a ConstraintLayout.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Priority
import com.prinoro.caro.R
import com.prinoro.caro.activity.ActivityClickHandler
import com.prinoro.caro.fragment.PaidItemClickListener
import com.prinoro.caro.model.Content

class PreviewPagerAdapter(
    val context: Context,
    val index: Int,
    val previewImages: ArrayList<Content.Data.PreviewImage>,
    listener: PaidItemClickListener
) :
    PagerAdapter() {
    /**
     * The assignment only compiles because PaidItemClickListener is assignable to
     * TemplateAdapter3.PositionCallback, and the listener is kept under that type alone.
     */
    val listener: TemplateAdapter3.PositionCallback = listener
    /**
     * The "layout_inflater" key is the value of Context.LAYOUT_INFLATER_SERVICE.
     */
    val inflater: LayoutInflater =
        context.getSystemService("layout_inflater") as LayoutInflater

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }

    override fun getCount(): Int {
        return previewImages.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = inflater.inflate(R.layout.collection_pro_frame_item, container, false)
        val imageView = itemView.findViewById<View>(R.id.collection_item_image) as ImageView
        // CENTER applies while the placeholder is shown; ImageResetTarget switches the view to
        // FIT_CENTER once the full image is ready.
        imageView.scaleType = ImageView.ScaleType.CENTER
        // A tenth-size thumbnail is shown first, the request is decoded at the image's original
        // width and height, and DiskCacheStrategy.ALL caches both the fetched data and the decoded
        // result.
        Glide.with(context).load(
            previewImages[position].folder_path + previewImages[position].name
        ).thumbnail(0.1f).placeholder(context.resources.getDrawable(R.drawable.img_no_background))
            .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE)
            .apply(
                RequestOptions().override(
                    previewImages[position].files.original.width,
                    previewImages[position].files.original.height
                )
            )
            .listener(ImageResetTarget(imageView))
            .into(imageView)

        imageView.setOnClickListener(ActivityClickHandler(this, 10))
        container.addView(itemView)
        return itemView
    }
}
