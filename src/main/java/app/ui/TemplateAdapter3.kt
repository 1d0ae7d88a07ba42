/*
 * Binds template rows for a RecyclerView. Each row's JSON is parsed into Content.Data, which sizes
 * the preview pager, builds the caption, sets the paid badge and the favorite star, and fills a
 * pager of preview images with click listeners. A one-time scroll hint animates leftImage until a
 * page changes or the adapter detaches. pendingHolder and scrollHintAnimator carry that state
 * between calls. removeItem drops a row, asks for a favorites reload and reports when the list
 * becomes empty.
 */
package app.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.click.CustomClickListener
import app.layout.PagerPageBinding
import app.util.AppConstants
import app.util.PrefsStore
import app.util.AppUtils.UiUtils
import app.util.gone
import com.reactiveandroid.query.Select
import com.prinoro.caro.R
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.fragment.PaidItemClickListener
import com.prinoro.caro.model.Content

class TemplateAdapter3(
    private val activity: Activity,
    private val contentList: ArrayList<TemplateTable>,
    private val preferences: PrefsStore
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This must be set before any item row binds, because the pager setup dereferences it with !!.
     */
    var fragment: PaidItemClickListener? = null
    /**
     * This is the holder whose leftImage runs the scroll hint; stopScrollHint and page selection
     * reset that view.
     */
    var pendingHolder: ItemViewHolder? = null
    private var scrollHintAnimator: AnimatorSet? = null

    /**
     * The field is cleared before cancel, so a repeated call returns early. Clearing transient
     * state lets RecyclerView recycle the view again.
     */
    private fun stopScrollHint() {
        val animator = scrollHintAnimator ?: return
        scrollHintAnimator = null
        animator.cancel()
        pendingHolder?.binding?.leftImage?.setHasTransientState(false)
    }

    /**
     * The hint repeats forever, so it is cancelled here to stop it running after the list is
     * detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        stopScrollHint()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        // The view type comes from TemplateTable.viewType. Type 5 gets a footer and every other
        // value gets an item row.
        if (viewType == 5) {
            val binding = androidx.work.impl.c_2.inflate(inflater, parent)
            return FooterViewHolder(binding.target as ConstraintLayout)
        }

        val binding = PagerPageBinding.inflate(inflater, parent)
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * Ids equal positions, so removing a row changes the id of every row after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return contentList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders bind nothing. Item holders are marked non-recyclable, so RecyclerView
        // will not reuse them for other rows.
        val itemHolder = holder as? ItemViewHolder ?: return
        holder.setIsRecyclable(false)

        val gson = UiUtils.createGson()
        val data = gson.fromJson(
            contentList[position].json,
            Content.Data::class.java
        )

        // The first preview image must be present. For example, a 1200-high, 800-wide original
        // gives a ratio of 1.5, applied as "H, 1:1.5", so the pager height is 1.5 times its width.
        val height = data.preview_image!!.files.original.height.toDouble()
        val width = data.preview_image!!.files.original.width.toDouble()
        val ratio = height / width

        val set = ConstraintSet()
        itemHolder.binding?.let {
            set.clone(it.controlsLayout)
            set.setDimensionRatio(it.viewPager.id, "H, 1:$ratio")
            set.applyTo(it.controlsLayout)

            // The photo count is added only when photos is non-null and not "0". Otherwise the
            // caption ends after the frame count.
            val text = if (data.photos != null) {
                if (data.photos != "0") {
                    "${data.ratio} ${App.instance.appContext!!.getString(R.string.challenge)} ${data.frames} ${App.instance.appContext!!.getString(R.string.frames)} ${data.photos} ${App.instance.appContext!!.getString(R.string.photos)}"
                } else {
                    "${data.ratio} ${App.instance.appContext!!.getString(R.string.challenge)} ${data.frames} ${App.instance.appContext!!.getString(R.string.frames)}"
                }
            } else {
                "${data.ratio} ${App.instance.appContext!!.getString(R.string.challenge)} ${data.frames} ${App.instance.appContext!!.getString(R.string.frames)}"
            }
            it.titleText.text = text

            // When c_2.c() returns true, the badge is hidden on every row. Otherwise it shows only
            // when isPro or isPaid equals 1.
            if (com.telriro.premiumhelper.c_2.c()) {
                // Скрываем метку "Платный контент", если пользователь имеет полный пакет
                it.prevImage.gone()
            } else {
                if (contentList[position].isPro != 1 && contentList[position].isPaid != 1) {
                    // Скрываем метку "Платный контент", если шаблон бесплатный
                    it.prevImage.gone()
                } else {
                    // Иначе отображаем "Платный контент"
                    it.prevImage.visibility = View.VISIBLE
                }
            }

            // Favorite state is read from the database by template name, not from contentList. A
            // failed query is printed and treated like a missing row, which shows the plain star.
            val table: TemplateTable? = try {
                Select.from(TemplateTable::class.java).where("templateName = ?", data.name)
                    .fetchSingle()
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }

            if (table != null) {
                if (table.isFavorite == 1) {
                    it.nextImage.setImageResource(R.drawable.ic_star_double)
                } else {
                    it.nextImage.setImageResource(R.drawable.ic_star_star)
                }
            } else {
                it.nextImage.setImageResource(R.drawable.ic_star_star)
            }

            // Pager setup, listeners and the hint run only while the pager has no adapter. A
            // rebind of the same holder therefore keeps the pages and listeners from its first
            // bind.
            if (it.viewPager.adapter == null) {
                // The ten preview slots are gathered in order, and nulls are then removed, so the
                // cast to a non-null list holds. For example, if only slots 1, 2 and 5 are set,
                // the pager gets three pages.
                val previewImages = ArrayList<Content.Data.PreviewImage?>()

                previewImages.add(data.preview_image)
                previewImages.add(data.preview_image_2)
                previewImages.add(data.preview_image_3)
                previewImages.add(data.preview_image_4)
                previewImages.add(data.preview_image_5)
                previewImages.add(data.preview_image_6)
                previewImages.add(data.preview_image_7)
                previewImages.add(data.preview_image_8)
                previewImages.add(data.preview_image_9)
                previewImages.add(data.preview_image_10)

                // Drop the preview slots that are not set
                previewImages.removeAll(setOf(null))

                it.viewPager.adapter = PreviewPagerAdapter(activity, position, previewImages as ArrayList<Content.Data.PreviewImage>, fragment!!)

                // At most three pages are kept offscreen: five previews give 3, and two previews
                // give 2.
                if (previewImages.size > 3) {
                    it.viewPager.offscreenPageLimit = 3
                } else {
                    it.viewPager.offscreenPageLimit = previewImages.size
                }

                it.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Any page change stops the hint and hides leftImage on pendingHolder, which
                    // may be a different row from this pager.
                    override fun onPageSelected(position: Int) {
                        stopScrollHint()
                        pendingHolder?.binding?.leftImage?.let { img ->
                            img.clearAnimation()
                            img.animation = null
                            img.visibility = View.INVISIBLE
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })

                // The indicator is attached only when there are several pages; a single page hides
                // it.
                if (previewImages.size > 1) {
                    it.pageIndicator.attachToPager(it.viewPager)

                    // The flag is written right after the hint starts. The hint therefore plays
                    // only on the first multi-image row bound while the stored flag is false.
                    if (!preferences.getBoolean(AppConstants.keyTooltipTemplateScroll)) {
                        pendingHolder = itemHolder
                        scrollHintAnimator = AnimatorSet().apply {
                            playTogether(
                                ObjectAnimator.ofFloat(it.leftImage, "translationX", 0f, -400f),
                                ObjectAnimator.ofFloat(it.leftImage, "alpha", 1f, 0f)
                            )

                            // Each child repeats endlessly, so the hint runs until stopScrollHint
                            // cancels the set. The 1250 ms duration applies to each child's cycle.
                            childAnimations.forEach { ani ->
                                (ani as ObjectAnimator).apply {
                                    repeatCount = ValueAnimator.INFINITE
                                    repeatMode = 0
                                }
                            }

                            duration = 1250
                            start()
                        }
                        // Transient state stops RecyclerView from recycling the view while it
                        // animates; stopScrollHint clears it.
                        it.leftImage.setHasTransientState(true)
                        it.leftImage.visibility = View.VISIBLE

                        preferences.putBoolean(AppConstants.keyTooltipTemplateScroll, true)
                    }
                } else {
                    it.pageIndicator.visibility = View.GONE
                }

                it.rootLayout.setOnClickListener(
                    CustomClickListener(
                        position,
                        2,
                        this,
                        holder
                    )
                )

                // Отрабатывает при нажатии на иконку "добавь в закладки"
                it.nextImage.setOnClickListener(
                    FavoriteClickListener(
                        table,
                        holder,
                        this,
                        position
                    )
                )
            }

            // Only the last position hides its divider.
            if (position == contentList.size - 1) {
                it.dividerView.visibility = View.GONE
            }
        }
    }

    interface PositionCallback {
        fun onPosition(position: Int)
    }

    class ItemViewHolder(val binding: PagerPageBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * On success, the row is removed, the whole list is redrawn and an ACTION_RELOAD_FAVORITES
     * broadcast is sent. MainActivity is then flagged through isEventExists, and when no rows
     * remain the listener's fragment is told the list is empty. Any exception, such as an
     * out-of-range position, is printed and ends the method at that step.
     */
    fun removeItem(position: Int) {
        try {
            contentList.removeAt(position)
            // A full refresh is used because ids are positions, so every row after the removed one
            // gets a new id.
            notifyDataSetChanged()
            val broadcastIntent = Intent()
            broadcastIntent.action = "ACTION_RELOAD_FAVORITES"

            activity.sendBroadcast(broadcastIntent)

            if (activity is MainActivity) {
                activity.isEventExists = true
            }

            if (contentList.size == 0) {
                fragment?.let {
                    it.fragment.onListEmpty()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
