/*
 * Shows a list of ColorNameItem rows in a RecyclerView and builds one of four row kinds from each
 * item's itemType. getItemViewType hands itemType to onCreateViewHolder, which inflates the
 * matching layout. onBindViewHolder then fills each row and attaches its click listener. Selection
 * state lives in each item's isSelected flag plus selectedPosition, and both selectColor and
 * PositionClickListener (type 0) rewrite that flag across the whole list and then redraw
 * everything. Row ids come from item hash codes, and stable ids are switched on.
 */
package app.ui

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.FragmentFavoritesBinding
import com.bumptech.glide.Glide
import com.prinoro.caro.R
import com.prinoro.caro.base.App
import com.prinoro.caro.model.ColorNameItem
import com.bumptech.glide.request.RequestOptions
import views.ViewFinder

/**
 * When activity is null, the lateinit field stays unset, and it must be assigned before any row is
 * created or bound, because inflation and Glide both read it.
 */
class ColorNameAdapter(
    activity: AppCompatActivity?,
    stringsList: ArrayList<ColorNameItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * PositionClickListener type 0 dereferences this with !!, so it must be set before a footer
     * row can be clicked.
     */
    var itemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * -1 means no item matched the last selectColor call.
     */
    var selectedPosition = -1
    lateinit var activity: AppCompatActivity
    /**
     * Keeps the caller's list object itself rather than a copy, so outside changes to it appear
     * here once a notify call is made.
     */
    val items: ArrayList<ColorNameItem> = stringsList

    init {
        if (activity != null) {
            this.activity = activity
        }
        // Stable ids come from getItemId, which uses each item's hashCode, so two equal items
        // report the same id.
        setHasStableIds(true)
    }

    /**
     * Compares colorName to every item's colorCode ignoring case, flags each match as selected and
     * clears all other flags. selectedPosition ends at the last match. For example, with codes
     * "#FF0000" and "#00ff00", calling with "#00FF00" selects index 1 and returns 1. With no
     * match, all flags are cleared and the method returns -1. If an exception occurs, it is
     * printed and the position reached so far is returned.
     */
    fun selectColor(colorName: String): Int {
        try {
            selectedPosition = -1
            for (i in items.indices) {
                val item = items[i]
                if (colorName.equals(item.colorCode, ignoreCase = true)) {
                    item.isSelected = true
                    selectedPosition = i
                } else {
                    item.isSelected = false
                }
            }
            // Any row's flag may have changed, so the whole list is rebound instead of single
            // items.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return selectedPosition
    }

    override fun getItemViewType(i: Int): Int { return items[i].itemType
    }

    /**
     * Maps the view type to a holder: -3 gives the pro badge layout, -2 the footer, 1 the plain
     * item, and any other value the swatch binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i != -3) {
            if (i != -2) {
                if (i != 1) {
                    ColorSwatchViewHolder(FragmentFavoritesBinding.inflate(LayoutInflater.from(activity), parent))
                } else {
                    ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_name_plain, parent, false))
                }
            } else {
                // The footer is marked non-recyclable so its view is never reused for another
                // position.
                FooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_name_footer, parent, false)).apply {
                    setIsRecyclable(false)
                }
            }
        } else {
            val inflate = LayoutInflater.from(activity).inflate(R.layout.item_color_name_pro, parent, false)
            // Both the icon and the colour image must exist in the pro layout. If either is
            // missing, a NullPointerException naming that resource is thrown.
            val proIcon = ViewFinder.findChildViewById<ImageView>(R.id.ivProIcon, inflate)
            if (proIcon != null) {
                val imageView = ViewFinder.findChildViewById<AppCompatImageView>(R.id.ivProColor, inflate)
                if (imageView != null) {
                    val constraintLayout = inflate as ConstraintLayout
                    ProBadgeViewHolder(com.yandex.div.core.expression.variables.c_2(constraintLayout, proIcon))
                } else throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.ivProColor)}")
            } else {
                throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.ivProIcon)}")
            }
        }
    }

    /**
     * Exceptions are printed rather than thrown, so one bad row does not stop the bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        try {
            when (holder) {
                is ColorSwatchViewHolder -> {
                    val load = Glide.with(activity).load("")
                    val colorName = items[i].colorName
                    // The placeholder is a rectangle with rounded corners, filled from the item's
                    // colorName and used as the swatch image.
                    val gradientDrawable = GradientDrawable()
                    gradientDrawable.shape = GradientDrawable.RECTANGLE
                    // Four density-independent pixels, converted with the system density; at
                    // density 2.75 the radius is 11 px.
                    gradientDrawable.cornerRadius = Resources.getSystem().displayMetrics.density * 4.0f
                    gradientDrawable.setColor(colorName)
                    val requestBuilder = load.placeholder(gradientDrawable)
                    val transform = RequestOptions().centerCrop().dontAnimate()
                    val transformation = transform.autoClone()
                    requestBuilder.apply(transformation).into(holder.binding.colorImage as AppCompatImageView)
                    // A selected item gets the bg_color_selected background, and every other item
                    // has its background cleared to 0, so reused state cannot linger.
                    if (items[i].isSelected) {
                        (holder.binding.colorImage as AppCompatImageView).setBackgroundResource(R.drawable.bg_color_selected)
                    } else {
                        (holder.binding.colorImage as AppCompatImageView).setBackgroundResource(0)
                    }
                    holder.itemView.setOnClickListener(MultiItemClickListener(this, i, 0))
                }

                is FooterViewHolder -> {
                    // Clicking the footer reports its position to itemClickListener and then marks
                    // the footer item itself as the only selected one.
                    holder.itemView.setOnClickListener(PositionClickListener(this, i, 0))
                }

                is ProBadgeViewHolder -> {
                    App.getInstance()
                    // The pro icon is hidden when c_2.c() returns true and shown otherwise.
                    if (com.telriro.premiumhelper.c_2.c()) {
                        (holder.binding.d as ImageView).visibility = View.GONE
                    } else {
                        (holder.binding.d as ImageView).visibility = View.VISIBLE
                    }
                    holder.itemView.setOnClickListener(ClickDispatcher(this, i, 1))
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Derived from hashCode, so the id follows the item's equality rather than its position.
     */
    override fun getItemId(i: Int): Long {
        return items[i].hashCode().toLong()
    }
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Swatch and pro holders are non-recyclable, so each bound row keeps its own view.
     */
    inner class ColorSwatchViewHolder(val binding: FragmentFavoritesBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
        init { setIsRecyclable(false) }
    }
    inner class ProBadgeViewHolder(val binding: com.yandex.div.core.expression.variables.c_2) : RecyclerView.ViewHolder(binding.c as ConstraintLayout) {
        init { setIsRecyclable(false) }
    }

    companion object {
        @JvmStatic
        fun clickAction(listener: ColorNameAdapter) { listener.selectColor("") }
    }
}
