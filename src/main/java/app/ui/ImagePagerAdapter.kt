package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import caching.CacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import imaging.GlideTransformOptions
import listeners.SwitchClickListener
import pager.BasePagerAdapter
import views.ViewFinder

/**
 * Each page is its own ConstraintLayout. That layout is the key object the pager passes back to
 * destroyItem and isViewFromObject.
 */
class ImagePagerAdapter(val context: Context, val imageList: ArrayList<String>) : BasePagerAdapter() {
    // This method destroys (removes) a view from a ViewPager.
    override fun destroyItem(container: ViewPager, i: Int, `object`: Any) {
        // The cast holds because instantiateItem always returns the inflated ConstraintLayout.
        container.removeView(`object` as ConstraintLayout)
    }

    // This method returns the number of views in the adapter.
    override fun getCount(): Int {
        return imageList.size
    }

    // This method creates and returns a view for a given position in the ViewPager.
    override fun instantiateItem(container: ViewPager, i: Int): Any {
        // Inflate the layout for the view
        val inflate = LayoutInflater.from(context).inflate(2131558473, container, false)

        // Find the ImageView within the inflated layout
        val imageView = ViewFinder.findChildViewById<AppCompatImageView>(2131362365, inflate)
        if (imageView == null) {
            // A missing image view throws and names its resource instead of creating an empty
            // page.
            throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(2131362365)}")
        }
        val layout = inflate as ConstraintLayout

        // Load the image using Glide
        val imageUrl = imageList[i]
        val glideOptions = GlideTransformOptions()
        glideOptions.u(com.bumptech.glide.load.resource.bitmap.a_2.i, false)
        glideOptions.h(CacheStrategy.b)
        glideOptions.x(true)
        glideOptions.j(Bitmap.CompressFormat.JPEG)
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000×1000 image takes about 2 MB
        // instead of 4 MB, at the cost of alpha.
        glideOptions.l(DecodeFormat.PREFER_RGB_565)
        glideOptions.o(Int.MIN_VALUE, Int.MIN_VALUE)
        Glide.d(context)
            .l(imageUrl)
            .a(glideOptions)
            .K(imageView)

        // Set an OnClickListener for clicking the image
        imageView.setOnClickListener(SwitchClickListener(1))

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
