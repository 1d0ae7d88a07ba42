package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewGroup
import android.widget.AdapterView
import com.bumptech.glide.load.engine.DiskCacheStrategy as CacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions as GlideTransformOptions
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import com.prinoro.caro.R
import views.ViewFinder

/**
 * Each page is its own ConstraintLayout. That layout is the key object the pager passes back to
 * destroyItem and isViewFromObject.
 */
class ImagePagerAdapter(val context: Context, val imageList: ArrayList<String>) : BasePagerAdapter() {
    var position = -1
    var itemClickListener: AdapterView.OnItemClickListener? = null
    // This method destroys (removes) a view from a ViewPager.
    override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
        // The cast holds because instantiateItem always returns the inflated ConstraintLayout.
        container.removeView(`object` as ConstraintLayout)
    }

    // This method returns the number of views in the adapter.
    override fun getCount(): Int {
        return imageList.size
    }

    // This method creates and returns a view for a given position in the ViewPager.
    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        // Inflate the layout for the view
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_image_pager, container, false)

        // Find the ImageView within the inflated layout
        val imageView = ViewFinder.findChildViewById<AppCompatImageView>(R.id.ivPagerImage, inflate)
        if (imageView == null) {
            // A missing image view throws and names its resource instead of creating an empty
            // page.
            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.ivPagerImage)}")
        }
        val layout = inflate as ConstraintLayout

        // Load the image using Glide
        val imageUrl = imageList[i]
        val glideOptions = GlideTransformOptions()
        glideOptions.set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
        glideOptions.diskCacheStrategy(CacheStrategy.NONE)
        glideOptions.skipMemoryCache(true)
        glideOptions.encodeFormat(Bitmap.CompressFormat.JPEG)
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000×1000 image takes about 2 MB
        // instead of 4 MB, at the cost of alpha.
        glideOptions.format(DecodeFormat.PREFER_RGB_565)
        glideOptions.override(Int.MIN_VALUE, Int.MIN_VALUE)
        Glide.with(context)
            .load(imageUrl)
            .apply(glideOptions)
            .into(imageView)

        // Set an OnClickListener for clicking the image
        imageView.setOnClickListener(ItemClickForwarder(this, 1))

        // Add the inflated view to the ViewPager
        container.addView(layout)
        // The returned layout must be the same instance that was added, so the identity check in
        // isViewFromObject matches.
        return layout
    }

    // This method checks if the given view and object are associated with each other.
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A page matches only its own layout instance.
        return view.equals(`object`)
    }
}
