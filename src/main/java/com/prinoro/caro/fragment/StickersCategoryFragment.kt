/*
 * Builds its grid once per view from the bundled new_covers JSON. Every cover's element categories
 * are collected, each category id is kept once, and each is paired with the sticker image URL of
 * the first cover that lists it. A tap forwards the category and its background colour to
 * StickersActivity.showFragment under the stickers tag. Scrolling sets the host's app-bar
 * elevation. recyclerView is nulled with the view, which makes both update helpers do nothing.
 */
package com.prinoro.caro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageUrls
import app.util.StartupCache
import app.util.UiUtils
import com.bumptech.glide.Glide
import com.prinoro.caro.R
import com.prinoro.caro.activity.StickersActivity
import com.prinoro.caro.model.AllCoverResponse
import com.prinoro.caro.model.DataBean

/** The sticker categories (from the shipped sticker list); a tap opens the category's stickers. */
class StickersCategoryFragment : Fragment() {
    /** Each category with the picture of its first cover. */
    private val categories = ArrayList<Pair<DataBean, String>>()
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sticker_categories, container, false)
        recyclerView = view.findViewById(R.id.category_recycler)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment object outlives its view, so clearing stops a recreated view from appending
        // the same categories twice.
        categories.clear()
        try {
            val covers = UiUtils.getGson().fromJson(StartupCache.readRawResource(requireContext(), R.raw.new_covers), AllCoverResponse::class.java)
            for (cover in covers.data) for (category in cover.elementcategories) {
                // Example: cover A lists categories 1 and 2, and cover B lists 2 and 3. The list
                // becomes 1 and 2 with A's image, then 3 with B's image.
                if (categories.none { it.first.id == category.id }) categories.add(Pair(category, ImageUrls.getStickerImageUrl(cover)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recyclerView!!.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView!!.adapter = CategoryAdapter()
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updateToolbarElevation()
        })
    }

    /** The app bar lifts with the list's scroll offset, up to 8. */
    fun updateToolbarElevation() {
        val list = recyclerView ?: return
        val bar = (activity as? StickersActivity)?.binding?.appBarLayout ?: return
        // Example: an offset of 24 px gives elevation 3, and 64 px or more stays at 8.
        bar.elevation = minOf(list.computeVerticalScrollOffset() / 8, 8).toFloat()
    }

    /** The scroll-to-top button shows only once the list is scrolled down. */
    fun updateScrollFab() {
        val list = recyclerView ?: return
        val fab = (activity as? StickersActivity)?.binding?.fabScrollTop ?: return
        // An offset of 0 means the list is at its top, so the button hides there.
        if (list.computeVerticalScrollOffset() > 0) fab.show() else fab.hide()
    }

    override fun onDestroyView() {
        // Cleared so the helpers above return early instead of touching a detached list.
        recyclerView = null
        super.onDestroyView()
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_category, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (category, cover) = categories[position]
            holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = category.name
            Glide.with(holder.itemView).load(cover)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCategoryCover))
            holder.itemView.setOnClickListener {
                // bg_color falls back to an empty string when the category has none, and nothing
                // opens unless the host is StickersActivity.
                val args = Bundle().apply { putSerializable("item", category); putString("bg_color", category.bg_color ?: "") }
                (activity as? StickersActivity)?.showFragment(args, true, "stickers")
            }
        }
    }
}
