/*
 * Feeds a RecyclerView of template entries, where every entry except those of view type 5 becomes
 * a card. Each card holds a ViewPager of preview images, a caption built from the ratio, frame and
 * photo counts, a lock badge and a favourite icon. Cards are filled in onViewAttachedToWindow
 * rather than onBindViewHolder, and their holders are marked non-recyclable, so the pager adapter,
 * listeners and hint animation are wired only the first time a holder is attached. A one-time
 * swipe hint is shared across the adapter through hintAnimator and pendingHolder: the first
 * multi-image card attached while the tooltip preference is unset starts it, and selecting a page
 * in any card's pager stops it. The fragment field must be set before the first card is attached,
 * since it is passed to each pager adapter with a non-null assertion.
 */
package app.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.prinoro.caro.R
import com.reactiveandroid.query.Select
import com.prinoro.caro.activity.MainActivity
import com.prinoro.caro.base.App
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.model.Content
import com.prinoro.caro.model.isLockedProduct
import com.prinoro.caro.fragment.SubcategoryClickListener
import app.layout.PagerPageBinding
import app.util.AppConstants
import app.util.PrefsStore
import app.click.SelectionClickListener
import java.util.ArrayList

class ContentAdapter(
    val activity: MainActivity,
    contentList: ArrayList<Content.Data>,
    val prefs: PrefsStore,
    layoutMain: ConstraintLayout
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be non-null by the time a card with a fresh pager is attached, because it is handed to
     * PreviewPagerAdapter2 with a non-null assertion.
     */
    var fragment: SubcategoryClickListener? = null
    /**
     * Holds the same list object that was passed in, so changes the caller makes to that list show
     * up here once the adapter is notified.
     */
    val contents: ArrayList<Content.Data> = contentList
    val mainLayout: ConstraintLayout = layoutMain

    /**
     * Holder whose leftImage runs the swipe hint; the page listener resets this image no matter
     * which card's pager fired.
     */
    var pendingHolder: ContentViewHolder? = null

    private var hintAnimator: AnimatorSet? = null

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // View type 5 gets an EmptyViewHolder wrapping the inflated root, and every other type
        // gets a template card.
        if (i == 5) {
            val inflate = androidx.work.impl.c_2.inflate(LayoutInflater.from(this.activity), parent)
            return EmptyViewHolder(inflate.target as ConstraintLayout)
        }
        return ContentViewHolder(PagerPageBinding.inflate(LayoutInflater.from(this.activity), parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
    }

    override fun getItemCount(): Int {
        return this.contents.size
    }

    /**
     * Ids are positions, so an item's id changes when items before it are inserted or removed.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemViewType(i: Int): Int {
        return this.contents.get(i).viewType
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val adapterPosition = holder.adapterPosition
        if (holder is ContentViewHolder) {
            // A non-recyclable holder keeps its pager adapter and listeners, and the adapter ==
            // null guard below relies on that to set them up only once.
            holder.setIsRecyclable(false)
            // Height over width of the first preview's original file, for example 1200 by 800
            // gives 1.5, and the ratio "H, 1:1.5" then makes the pager 1.5 times as tall as it is
            // wide.
            val d = (this.contents[adapterPosition]
                .preview_image!!.files!!.original!!
                .height.toDouble()) / this.contents[adapterPosition]
                .preview_image!!.files!!.original!!.width
            val constraintSet = ConstraintSet()
            val binding: PagerPageBinding = holder.binding
            val constraintLayout = binding.controlsLayout
            val imageView = binding.leftImage
            val scrollingPagerIndicator = binding.pageIndicator
            val imageView2 = binding.prevImage
            val imageView3 = binding.nextImage
            val viewPager2 = binding.viewPager
            constraintSet.clone(constraintLayout)
            constraintSet.setDimensionRatio(viewPager2.id, "H, 1:$d")
            constraintSet.applyTo(binding.controlsLayout)
            val photos = this.contents[adapterPosition].photos
            // A null photos value or the string "0" yields only ratio and frames, and any other
            // value appends the photo count, e.g. ratio 4:5, frames 3, photos 2 gives "4:5 <ratio
            // label> 3 <frames label> 2 <photos label>".
            var string: String?
            if (photos != null) {

            if (photos.equals("0", false)) {
                    val ratio = this.contents[adapterPosition].ratio

                    string = "$ratio ${App.getInstance().getAppContext()!!.getString(R.string.label_ratio)} ${this.contents[adapterPosition].frames} ${
                        App.getInstance().getAppContext()!!.getString(R.string.label_frames)
                    }"
            } else {
                var ratio1 = this.contents[adapterPosition].ratio

                string = "$ratio1 ${App.getInstance().getAppContext()!!.getString(R.string.label_ratio)} ${this.contents[adapterPosition].frames} ${
                    App.getInstance().getAppContext()!!.getString(R.string.label_frames)
                } ${this.contents[adapterPosition].photos} ${
                    App.getInstance().getAppContext()!!.getString(R.string.label_photos)
                }"
            } } else {
                var ratio2 = this.contents[adapterPosition].ratio

                string = "$ratio2 ${App.getInstance().getAppContext()!!.getString(R.string.label_ratio)} ${this.contents[adapterPosition].frames} ${
                    App.getInstance().getAppContext()!!.getString(R.string.label_frames)
                }"
            }

            binding.titleText.setText(string)
            val data = this.contents[adapterPosition]

            val subcategories = this.contents[adapterPosition].subcategories

            // The lock icon shows when the entry or its subcategories are locked and the c() check
            // returns false; in every other case prevImage is hidden.
            if (isLockedProduct(data) || (subcategories != null && isLockedProduct(subcategories))) {
                if (!com.telriro.premiumhelper.c_2.c()) {
                    imageView2.setImageResource(R.drawable.ic_template_lock)
                    imageView2.visibility = View.VISIBLE
                } else {
                    imageView2.visibility = View.GONE
                }
            } else {
                imageView2.visibility = View.GONE
            }

            val name: String = this.contents[adapterPosition].name
            var templateTable: TemplateTable? = null
            // Favourite state is looked up by template name, and a missing row or a failed query
            // both leave the outline icon.
            try {
                templateTable = Select.from(TemplateTable::class.java)
                    .where("templateName=?", name).fetchSingle() as TemplateTable?
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (templateTable != null) {
                if (templateTable.isFavorite == 1) imageView3.setImageResource(R.drawable.ic_favorite_filled)
                else imageView3.setImageResource(R.drawable.ic_favorite_outline)
            } else imageView3.setImageResource(R.drawable.ic_favorite_outline)

            // Runs only on a holder's first attachment, so the pager adapter, hint and click
            // listeners are not stacked again when the holder is reattached.
            if (viewPager2.adapter == null) {
                val previewImages = ArrayList<Content.Data.PreviewImage?>()

                previewImages.add(this.contents[adapterPosition].preview_image)
                previewImages.add(this.contents[adapterPosition].preview_image_2)
                previewImages.add(this.contents[adapterPosition].preview_image_3)
                previewImages.add(this.contents[adapterPosition].preview_image_4)
                previewImages.add(this.contents[adapterPosition].preview_image_5)
                previewImages.add(this.contents[adapterPosition].preview_image_6)
                previewImages.add(this.contents[adapterPosition].preview_image_7)
                previewImages.add(this.contents[adapterPosition].preview_image_8)
                previewImages.add(this.contents[adapterPosition].preview_image_9)
                previewImages.add(this.contents[adapterPosition].preview_image_10)

                // Drops the absent slots; preview_image was already asserted non-null above, so
                // between 1 and 10 images remain and the cast to a non-null list holds.
                previewImages.removeAll(java.util.Collections.singleton(null))
                viewPager2.adapter = PreviewPagerAdapter2(
                    this.activity,
                    adapterPosition,
                    previewImages as ArrayList<Content.Data.PreviewImage>,
                    fragment!!
                )

                // Keeps at most three pages off screen, e.g. 5 images give 3 and 2 images give 2.
                if (previewImages.size > 3) {
                    viewPager2.setOffscreenPageLimit(3)
                } else {
                    viewPager2.setOffscreenPageLimit(previewImages.size)
                }

                viewPager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                    override fun onPageSelected(position: Int) {

                        // The field is read and cleared before cancelling, so a second page event
                        // finds null and neither cancels again nor resets transient state twice.
                        val running = hintAnimator
                        hintAnimator = null
                        running?.cancel()
                        pendingHolder?.binding?.leftImage?.apply {
                            clearAnimation()
                            // Transient state is counted per call, so false is sent only when a
                            // hint was running, matching the single true set when the hint
                            // started.
                            if (running != null) setHasTransientState(false)
                            animation = null
                            visibility = View.INVISIBLE
                        }
                    }

                    override  fun onPageScrolled(i: Int, v: Float, i2: Int)
                    { }

                    override fun onPageScrollStateChanged(p0: Int) { }

                })

                if (previewImages.size > 1) {
                    scrollingPagerIndicator.attachToPager(viewPager2)

                    val isKeySet = prefs.getBoolean(
                        AppConstants.keyTooltipTemplateScroll
                    )

                    // Swipe hint animation, shown until the tooltip key is stored
                    if (!isKeySet) {
                        // Only one card gets the hint, since the preference is stored right after
                        // the hint starts.
                        pendingHolder = holder

                        val leftImage = imageView

                        val set = AnimatorSet()
                        set.playTogether(
                            ObjectAnimator.ofFloat(
                                leftImage,
                                "translationX",
                                0f, -400f
                            ),
                            ObjectAnimator.ofFloat(leftImage, "alpha", 1f, 0f)
                        )

                        // Repeat settings go on the children because AnimatorSet has no repeat
                        // count of its own; both children are ObjectAnimators, so the cast holds.
                        for (anim in set.childAnimations) {
                            (anim as ObjectAnimator).apply {
                                repeatCount = ValueAnimator.INFINITE
                                repeatMode = 0
                            }
                        }


                        // The 1250 ms applies to each child, so every pass slides leftImage 400 px
                        // to the left while fading it out.
                        set.duration = 1250
                        hintAnimator = set
                        set.start()
                        // Marks the view as animating so its container keeps it until
                        // onPageSelected clears the flag.
                        leftImage.setHasTransientState(true)
                        leftImage.visibility = View.VISIBLE

                        prefs.putBoolean(AppConstants.keyTooltipTemplateScroll,true)


                    }


                } else {
                    // With a single image there is nothing to swipe, so the indicator is hidden
                    // and no hint runs.
                    scrollingPagerIndicator.visibility = View.GONE
                }
                binding.rootLayout.setOnClickListener(
                    SelectionClickListener(
                        adapterPosition,
                        holder,
                        this,
                        3
                    )
                )
                imageView3.setOnClickListener(ClickHandler(this, adapterPosition, holder))
            }
            // Only the last entry hides its divider.
            if (adapterPosition == this.contents.size - 1) binding.dividerView.visibility =
                View.GONE
        }
    }

    class ContentViewHolder(val binding: PagerPageBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface PageSelectedListener {
        fun onPageSelected(position: Int)
    }
}
