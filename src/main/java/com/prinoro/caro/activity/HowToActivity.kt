/*
 * Shows a swipeable tutorial whose pages are centred TextViews built from the how_to_pages array,
 * with titles from how_to_titles. The pager adapter makes each page view in instantiateItem and
 * removes it in destroyItem. HowToPageChangeListener reacts to page changes, and the button and
 * close view use their own click listeners. The back key goes through ActivityClickListener kind 2
 * with the close view.
 */
package com.prinoro.caro.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity

// The tutorial: four pages with a title each; the button pages on and reads "got it" on the last page.
class HowToActivity : BaseActivity() {
    class Binding(v: HowToActivity) {
        val pager: ViewPager = v.findViewById(R.id.pager)
        val txtTitle: AppCompatTextView = v.findViewById(R.id.txtTitle)
        val btnGotIt: TextView = v.findViewById(R.id.btnGotIt)
        val btnClose: View = v.findViewById(R.id.btnClose)
    }

    lateinit var binding: Binding
    /**
     * Titles and pages are separate arrays indexed by page; titles[0] is read in onCreate, so the
     * titles array must not be empty.
     */
    val titles = ArrayList<String>()
    val pages = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to)
        binding = Binding(this)
        titles.addAll(resources.getStringArray(R.array.how_to_titles))
        pages.addAll(resources.getStringArray(R.array.how_to_pages))
        binding.pager.adapter = object : PagerAdapter() {
            // The page count comes from pages alone; a shorter titles array is not checked here.
            override fun getCount() = pages.size
            // instantiateItem returns the view itself as the page key, so identity comparison
            // finds it.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = TextView(this@HowToActivity)
                page.text = pages[position]
                page.gravity = Gravity.CENTER
                // setPadding takes raw pixels, so the margin is 48px on every screen density.
                page.setPadding(48, 48, 48, 48)
                container.addView(page)
                return page
            }
            // Removes the same view that instantiateItem added and returned.
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        binding.pager.addOnPageChangeListener(HowToPageChangeListener(this))
        // The first title is set by hand, because a page-change listener only fires on a change,
        // not for the starting page.
        binding.txtTitle.text = titles[0]
        binding.btnGotIt.setOnClickListener(ViewClickListener(this, 2))
        binding.btnClose.setOnClickListener(ActivityClickHandler(this, 1))
    }

    /**
     * Back goes through ActivityClickListener kind 2 with btnClose as the view, while the close
     * button itself uses ActivityClickHandler kind 1.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = ActivityClickListener(this, 2).onClick(binding.btnClose)
}
