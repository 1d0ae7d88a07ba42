/*
 * Binds each Content.Data of a pack into item_template. Each row shows the preview image sized to
 * its original aspect ratio and a caption of ratio, frames and photos. It also shows a lock badge
 * and a favourite heart read from the local TemplateTable. Heart taps go to ActionClickListener
 * and row taps to SelectionClickListener, both given the position and holder. previewHelper holds
 * an optional PositionCallback for page changes.
 */
package app.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.click.ActionClickListener
import app.click.SelectionClickListener
import app.util.PrefsStore
import com.bumptech.glide.Glide
import com.prinoro.caro.R
import com.prinoro.caro.db.TemplateTable
import com.prinoro.caro.model.Content
import com.reactiveandroid.query.Select

/**
 * Templates of one pack (TemplateListActivity): preview, ratio/frames/photos, lock and favourite. pageType is the
 * pack's id; spanCount and viewMode are the pack's pro and paid flags, kept on a favourite row.
 */
class TemplateAdapter(
    val activity: Activity,
    val contents: ArrayList<Content.Data>,
    val preferences: PrefsStore,
    val mainLayout: View,
    val pageType: Int,
    val subCategoryName: String,
    val spanCount: Int,
    val viewMode: Int
) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {
    var previewHelper: PositionCallback? = null

    interface PositionCallback {
        fun onPageChanged(position: Int)
    }

    class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: ConstraintLayout = view as ConstraintLayout
        val preview: AppCompatImageView = view.findViewById(R.id.templatePreview)
        val lock: View = view.findViewById(R.id.templateLock)
        val title: TextView = view.findViewById(R.id.templateTitle)
        val favoriteButton: AppCompatImageView = view.findViewById(R.id.favoriteButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TemplateViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_template, parent, false))

    override fun getItemCount() = contents.size

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val data = contents[position]
        val original = data.preview_image?.files?.original
        // A width of 1080 and height of 1350 become "H,1080:1350", so the preview's height is
        // derived from its width; a missing original or a width of 0 skips this step.
        if (original != null && original.width > 0) {
            val set = ConstraintSet()
            set.clone(holder.root)
            set.setDimensionRatio(R.id.templatePreview, "H,${original.width}:${original.height}")
            set.applyTo(holder.root)
        }
        data.preview_image?.let { Glide.with(activity).load(it.folder_path + it.name).into(holder.preview) }
        val dot = activity.getString(R.string.challenge)
        // For ratio "4:5", frames 3 and photos "2", the caption is 4:5, separator, 3 frames,
        // separator, 2 photos; a null or "0" photos value drops the last part.
        holder.title.text = "${data.ratio} $dot ${data.frames} ${activity.getString(R.string.frames)}" +
            if (data.photos != null && data.photos != "0") " $dot ${data.photos} ${activity.getString(R.string.photos)}" else ""
        // Any one of the item's paid, pro or lock flags, or the pack's viewMode or spanCount,
        // equal to 1 marks the row locked; the badge still stays hidden when c_2.c() returns true.
        val locked = data.paid == 1 || data.pro == 1 || data.lock == 1 || viewMode == 1 || spanCount == 1
        holder.lock.visibility = if (locked && !com.telriro.premiumhelper.c_2.c()) View.VISIBLE else View.GONE
        // A failed query is treated like a missing row, so the heart shows inactive.
        val table: TemplateTable? = try {
            Select.from(TemplateTable::class.java).where("templateName = ?", data.name).fetchSingle()
        } catch (e: Exception) {
            null
        }
        holder.favoriteButton.setImageResource(if (table?.isFavorite == 1) R.drawable.heart_active else R.drawable.heart_inactive)
        holder.favoriteButton.setOnClickListener(ActionClickListener(this, position, holder))
        holder.root.setOnClickListener(SelectionClickListener(position, holder, this, 4))
    }
}
