/*
 * Pages a list of bitmaps in a ViewPager, one full-size image layout per page. Each page view is
 * inflated, filled and attached in instantiateItem, and that view is the key object the pager
 * hands back to isViewFromObject and destroyItem.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.prinoro.caro.R

class BitmapPagerAdapter(context: Context, bitmaps: ArrayList<Bitmap>) : PagerAdapter() {

    val bitmaps = bitmaps
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the view returned by instantiateItem, so the cast expects the item
        // layout's root to be a ConstraintLayout.
        container.removeView(obj as ConstraintLayout)
    }

    override fun getCount(): Int {
        return bitmaps.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_image_full, container, false)
        val imageView = view.findViewById<View>(R.id.image) as ImageView
        imageView.setImageBitmap(bitmaps[position])
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison: a page matches only the exact view instance created for it.
        return view === obj as ConstraintLayout
    }
}
