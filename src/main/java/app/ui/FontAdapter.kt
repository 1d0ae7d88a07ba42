/*
 * Shows FontData entries as preview images, each with a pro badge, a loading spinner and a tint
 * that marks the selected font. The secondary constructor supplies the activity and the list; the
 * lateinit listener has to be assigned separately before fontListener is read. Selection is
 * changed by name, through selectFontByName or the static selectFont, and both rewrite every
 * entry's isSelected and redraw the list. Binding then tints the selected preview with appBase,
 * loads the preview with Glide at its original size, and a per-holder RequestListener hides the
 * spinner once the image arrives.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.layout.FontItemBinding
import com.bumptech.glide.load.engine.GlideException
import com.prinoro.caro.R
import com.prinoro.caro.activity.WorkSpaceListener
import com.prinoro.caro.base.App
import com.prinoro.caro.model.FontData
import java.io.File
import java.util.Locale
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import androidx.core.content.ContextCompat
import views.ViewFinder
import com.prinoro.caro.util.FileUtils

class FontAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var activity: AppCompatActivity

    lateinit var fonts: ArrayList<FontData>

    lateinit var listener: WorkSpaceListener
    /**
     * Reads the lateinit listener, so despite the nullable type it throws rather than returning
     * null when listener was never assigned.
     */
    val fontListener: WorkSpaceListener? get() = listener

    constructor(activity: AppCompatActivity, fonts: ArrayList<FontData>) : this() {
        this.activity = activity
        this.fonts = fonts
    }

    /** Marks the font of that name selected; its position, or -1. */
    fun selectFontByName(name: String): Int {
        // Matching ignores case, so every entry whose name matches is selected; with entries
        // "Arial" and "ARIAL", selecting "arial" marks both and returns the lower index.
        fonts.forEach { it.isSelected = it.name.equals(name, true) }
        notifyDataSetChanged()
        return fonts.indexOfFirst { it.isSelected }
    }

    /**
     * Both aliases select as a side effect rather than only looking up, and they redraw the list.
     */
    fun getFontPosition(name: String) = selectFontByName(name)
    fun findPosition(name: String) = selectFontByName(name)

    override fun getItemId(position: Int): Long {
        return fonts[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return fonts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.font_item, parent, false)
        // id of the first child view that could not be found
        var missingId = R.id.clFontPreview
        val previewFrame = ViewFinder.findChildViewById(R.id.clFontPreview, itemView) as ConstraintLayout?
        if (previewFrame != null) {
            val root = itemView as ConstraintLayout
            missingId = R.id.ivFontPreview
            val preview = ViewFinder.findChildViewById(R.id.ivFontPreview, itemView) as AppCompatImageView?
            if (preview != null) {
                missingId = R.id.ivFontPro
                val proBadge = ViewFinder.findChildViewById(R.id.ivFontPro, itemView) as ImageView?
                if (proBadge != null) {
                    missingId = R.id.viewFontProgress
                    val progress = ViewFinder.findChildViewById<View>(R.id.viewFontProgress, itemView)
                    if (progress != null) {
                        return FontViewHolder(
                            FontItemBinding(root, previewFrame, root, preview, proBadge, progress)
                        )
                    }
                }
            }
        }
        // Reports whichever of the four lookups failed first, because missingId is moved on just
        // before each lookup; a missing ivFontPro gives that ID's resource name.
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val activity = this.activity
        val fonts = this.fonts
        try {
            val viewHolder = holder as FontViewHolder
            val binding = viewHolder.binding
            // Width over height of the original preview file in floating point; a 300 by 100 image
            // gives 3.0, which is set below as "W, 3.0:1" so the frame's width is derived from its
            // height at three times that value.
            val aspectRatio =
                fonts[position].font_prev.files.original.width.toDouble() / fonts[position].font_prev.files.original.height;
            // The constraints are cloned from the current container, changed only for the preview
            // frame and applied back, so the other children keep their layout.
            val set = ConstraintSet()
            set.clone(binding.container)
            set.setDimensionRatio(binding.previewFrame.id, "W, $aspectRatio:1");
            set.applyTo(binding.container)

            App.instance

            // The badge is hidden whenever c_2.c() returns true; otherwise it shows only for
            // entries whose pro field is 1.
            if (com.telriro.premiumhelper.c_2.c()) binding.proBadge.setVisibility(View.GONE) else {
                if (fonts[position].pro == 1) binding.proBadge.setVisibility(View.VISIBLE) else binding.proBadge
                    .setVisibility(
                        View.GONE
                    )
            }
            // The spinner is shown before each load and hidden only in the targets' onResourceReady;
            // it stays visible if the load ends in onLoadFailed.
            binding.progress.setVisibility(View.VISIBLE)
            // A non-empty webp name is preferred over the plain name, and either is appended
            // straight to folder_path with no separator added; Int.MIN_VALUE in override is
            // Glide's SIZE_ORIGINAL, so the file is decoded at full size.
            if (fonts[position].font_prev.webp != null && fonts[position].font_prev.webp.length > 0) {
                Glide.with(activity).load(
                    fonts[position].font_prev.folder_path + fonts[position].font_prev.webp
                ).apply(
                    RequestOptions().override(
                        Int.MIN_VALUE,
                        Int.MIN_VALUE
                    )
                ).listener(FontWebpLoadTarget(viewHolder))
                    .into(binding.preview)
            } else {
                Glide.with(activity).load(
                    fonts[position].font_prev.folder_path + fonts[position].font_prev.name
                ).apply(
                    RequestOptions().override(
                        Int.MIN_VALUE,
                        Int.MIN_VALUE
                    )
                ).listener(FontImageLoadTarget(viewHolder))
                    .into(binding.preview)
            }
            // Both branches set a filter, so a recycled holder always replaces the previous row's
            // tint.
            if (fonts[position].isSelected) binding.preview.setColorFilter(
                ContextCompat.getColor(activity, R.color.appBase)
            ) else binding.preview.setColorFilter(
                ContextCompat.getColor(activity, R.color.fontUnselectedTint)
            )
            binding.root.setOnClickListener(PositionClickListener(position, this, 2))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the spinner in onResourceReady and does nothing in onLoadFailed, just like FontWebpLoadTarget.
     */
    private class FontImageLoadTarget(private val fontHolder: FontViewHolder) : RequestListener<Drawable> {

        /**
         * Returning false lets Glide carry on with its normal failure handling; the spinner is
         * left as it is.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

        /**
         * Hides the spinner before Glide shows the image; returning false means Glide still sets
         * the drawable on the target.
         */
        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            fontHolder.binding.progress.setVisibility(View.GONE)
            return false
        }

    }

    /**
     * Listener for the webp branch of onBindViewHolder; it behaves the same as
     * FontImageLoadTarget.
     */
    private class FontWebpLoadTarget(private val fontHolder: FontViewHolder) : RequestListener<Drawable> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            fontHolder.binding.progress.setVisibility(View.GONE)
            return false
        }

    }

    /**
     * Holds the binding so that onBindViewHolder and the load listeners can reach the row's views;
     * the binding's root is the row view that RecyclerView recycles.
     */
    class FontViewHolder(val binding: FontItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    companion object {
        @JvmStatic
        fun selectFont(adapter: FontAdapter, fontName: String): Int {
            val fonts = adapter.fonts
            var fontName = fontName
            var pos = -1
            fontName = FileUtils.getNameWithoutExtension(File(fontName))

            // Maps names as stored in files to list names; "caro_bold" becomes "Lexend Bold",
            // which then matches an entry named "lexend bold" in any case, and names not listed
            // pass through unchanged.
            when (fontName) {
                "Raleway Regular" -> fontName = "Raleway"
                "caro_medium" -> fontName = "Lexend Medium"
                "caro_bold" -> fontName = "Lexend Bold"
                "Google Sans Regular" -> fontName = "Product Sans"
                "RozhaOne Regular" -> fontName = "Rozha One Regular"
                "SueEllenFrancisco" -> fontName = "Sue Ellen Francisco"
                "roboto_mono_regular" -> fontName = "Roboto Mono Regular"
                "LibreBaskerville Regular" -> fontName = "Libre Baskerville"
                "LibreBaskerville Italic" -> fontName = "Libre Baskerville Italic"
                "ShareTechMono Regular" -> fontName = "Share Tech Mono"
                "Lmmonolt10 Bold" -> fontName = "LMMonoLt10-Bold"
                "roboto_mono_medium" -> fontName = "Roboto Mono Medium"
                "PinyonScript Regular" -> fontName = "Pinyon Script"
                "ReenieBeanie" -> fontName = "Reenie Beanie"
                "Salmela" -> fontName = "SalmelaScript"
                "Lexend-SemiBold" -> fontName = "Lexend SemiBold"
                "BadScript Regular" -> fontName = "Bad Script Regular"
                "Rhesmanisa" -> fontName = "Rhesmanisa-Regular"
                "Arvo Regular" -> fontName = "Arvo"
                "DidactGothic Regular" -> fontName = "Didact Gothic Regular"
                "Cyrene Regular" -> fontName = "Cyrene"
                "caro_regular" -> fontName = "Lexend Regular"
                "SpecialElite Regular" -> fontName = "Special Elite Regular"
                "Italiana Regular" -> fontName = "Italiana"
                "Gatha Script Regular" -> fontName = "Gatha Script"
            }

            // A failure while matching or redrawing is printed, and the position found so far is
            // still returned.
            try {
                val size = fonts.size
                for (i in 0 until size) {
                    if (fontName.lowercase(Locale.getDefault())
                            .equals(fonts[i].name.lowercase(Locale.getDefault()), ignoreCase = true)
                    ) {
                        pos = i
                        fonts[i].isSelected = true
                    } else {
                        fonts[i].isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return pos
        }
    }
}
