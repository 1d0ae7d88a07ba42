/*
 * Runs as a Runnable to fill one row of either a BottomPanelAdapter or a SubCategoryAdapter from
 * that adapter's current items. The position, adapter and holder are captured at construction but
 * only checked when run executes, so a row whose position is -1 or past the end of the list by
 * then is left untouched. Panel rows get an icon, label, selection state, an optional color dot
 * and an enabled state; sub-category rows get label text, selection and a click listener. Enabled
 * panel rows and all sub-category rows get a HolderClickListener with the same position and a
 * different integer code for each adapter.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R

class ItemUpdateTask(
    val position: Int,
    val kind: Int,
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder
) : Runnable {
    override fun run() {
        // kind 0 binds a bottom panel item, any other kind a sub-category item
        when (kind) {
            0 -> {
                val panelAdapter = adapter as BottomPanelAdapter
                val panelHolder = holder as BottomPanelAdapter.BottomPanelViewHolder
                val position = position
                // -1 is RecyclerView's NO_POSITION; together with the size check below, it keeps a
                // stale position from indexing outside items.
                if (position != -1) {
                    val items = panelAdapter.items
                    val context = panelAdapter.context
                    if (position < items.size) {
                        val binding = panelHolder.binding
                        (binding.cardView as AppCompatImageView).setImageResource(items[position].resId)
                        val label = binding.infoCardView as AppCompatTextView
                        val tintDot = binding.thumbnailImage as AppCompatImageView
                        val icon: View = binding.cardView as AppCompatImageView
                        label.text = items[position].name
                        icon.isSelected = items[position].isSelected
                        // Remove and Duplicate labels never show the selected state; all other
                        // labels follow the item's flag.
                        if (items[position].name != context.getString(R.string.panel_remove)
                            && items[position].name != context.getString(R.string.panel_duplicate)
                        ) {
                            label.isSelected = items[position].isSelected
                        } else {
                            label.isSelected = false
                        }
                        // A name containing Flip, in any case, takes the icon's selected state
                        // from showSelected being 1 instead of isSelected, replacing the value set
                        // above.
                        if (items[position].name.contains("Flip", true)) {
                            icon.isSelected = items[position].showSelected == 1
                        } else {
                            icon.isSelected = items[position].isSelected
                        }
                        // Selected Front, Delete, Edit and Copy items are forced to look
                        // unselected in both views, although the item's own flag stays true.
                        if (items[position].isSelected && (items[position].name == context.getString(R.string.panel_front)
                                    || items[position].name == context.getString(R.string.panel_delete)
                                    || items[position].name == context.getString(R.string.panel_edit)
                                    || items[position].name == context.getString(R.string.panel_copy))
                        ) {
                            label.isSelected = false
                            icon.isSelected = false
                        }
                        // The dot is hidden first, so a color string that makes Color.parseColor
                        // throw leaves it invisible but still taking up space; an empty tint
                        // removes it with GONE instead.
                        if (items[position].tintColor.length > 0) {
                            tintDot.visibility = View.INVISIBLE
                            val tintColor = items[position].tintColor
                            try {
                                val drawable = GradientDrawable()
                                drawable.shape = GradientDrawable.OVAL
                                drawable.setColor(Color.parseColor(tintColor))
                                // An 11.5 dp circle converted with the system density and
                                // truncated: at density 2.0 it is 23 px, and at 1.5 it is 17 px.
                                drawable.setSize(
                                    (Resources.getSystem().displayMetrics.density * 11.5f).toInt(),
                                    (11.5f * Resources.getSystem().displayMetrics.density).toInt()
                                )
                                tintDot.setImageDrawable(drawable)
                                tintDot.visibility = View.VISIBLE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            tintDot.visibility = View.GONE
                        }
                        val enabled: Boolean
                        // Only a bringSelection of 0 disables the row; -1 and every other value
                        // leave it enabled.
                        if (items[position].bringSelection != -1 && items[position].bringSelection == 0) {
                            enabled = false
                        } else {
                            enabled = true
                        }
                        label.isEnabled = enabled
                        icon.isEnabled = enabled
                        // A disabled row is made non-clickable and non-focusable, and it gets no
                        // new listener here.
                        if (enabled) {
                            panelHolder.itemView.isClickable = true
                            panelHolder.itemView.isFocusable = true
                            panelHolder.itemView.setOnClickListener(
                                HolderClickListener(position, 0, panelAdapter, panelHolder)
                            )
                        } else {
                            panelHolder.itemView.isClickable = false
                            panelHolder.itemView.isFocusable = false
                        }
                    }
                }
            }
            else -> {
                // The casts require that any kind other than 0 is paired with a SubCategoryAdapter
                // and its holder; a mismatch throws ClassCastException from run.
                val subCategoryAdapter = adapter as SubCategoryAdapter
                val subCategoryHolder = holder as SubCategoryAdapter.SubCatItemViewHolder
                val position = position
                if (position != -1) {
                    val items = subCategoryAdapter.items
                    if (position < items.size) {
                        val binding = subCategoryHolder.binding
                        (binding.third as AppCompatTextView).text = items[position].name
                        (binding.third as AppCompatTextView).isSelected = items[position].isSelected
                        (binding.first as ConstraintLayout).setOnClickListener(
                            HolderClickListener(position, 3, subCategoryAdapter, subCategoryHolder)
                        )
                    }
                }
            }
        }
    }
}
