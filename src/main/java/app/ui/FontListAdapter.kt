/*
 * Lists font files by file name, draws each row in its own typeface and marks the font chosen by
 * name. selectFontByName sets the isSelected flag on the entries and refreshes the list. Bind then
 * copies that flag onto the label and wires taps to ItemClickDispatcher. fonts and activity are
 * lateinit and must be assigned before the adapter is attached, or getItemCount and
 * onCreateViewHolder throw UninitializedPropertyAccessException.
 */
package app.ui

import android.content.res.Resources
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R
import com.prinoro.caro.util.FileUtils
import app.gallery.ItemClickDispatcher
import app.tasks.ResizeRunnable
import com.prinoro.caro.activity.OptionItemClickListener
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.views.AutoResizeTextView
import java.io.File

class FontListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var fonts: ArrayList<UserFontTable>
    var fontCallback: OptionItemClickListener? = null
    lateinit var activity: AppCompatActivity

    /**
     * Returning the position as the view type gives each row a type of its own, so RecyclerView
     * never reuses one row's holder for another; onCreateViewHolder ignores the value.
     */
    override fun getItemViewType(i: Int): Int {
        return i
    }

    /**
     * Returns the index of the last font whose fontName occurs, case-sensitively, in the file name
     * taken from fontName, or -1 when none does. If that file name contains both "Sans" and "Sans
     * Bold", both entries are flagged and the later index is returned. An exception mid-loop
     * returns the last match found so far and skips the refresh.
     */
    fun selectFontByName(fontName: String): Int {
        var i = -1
        try {
            for (i2 in 0 until fonts.size) {
                fonts.get(i2).isSelected =
                    FileUtils.getFileName(File(fontName)).contains(fonts.get(i2).fontName, false)
                if (fonts.get(i2).isSelected) {
                    i = i2
                }
            }
            notifyDataSetChanged()
            return i
        } catch (e: Exception) {
            e.printStackTrace()
            return i
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return FontViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_font_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val arrayList = fonts
        try {
            val fontViewHolder = holder as FontViewHolder
            if (i != -1
            ) {
                val fileName = FileUtils.getFileName(File(arrayList!!.get(i).fontFile))
                fontViewHolder.label.text = fileName
                // ResizeRunnable is queued on the label and runs 100 ms after this bind returns.
                fontViewHolder.label.postDelayed(
                    ResizeRunnable(
                        7,
                        fontViewHolder,
                        fileName
                    ), 100
                )
                fontViewHolder.label.isSelected = arrayList.get(i).isSelected
                fontViewHolder.itemView.setOnClickListener(
                    ItemClickDispatcher(
                        i,
                        this
                    )
                )
                // Typeface.createFromFile throws when the file can't be loaded as a font. It comes
                // last so that the text, the selection state and the click listener are already
                // set when the catch takes the exception.
                fontViewHolder.label.setTypeface(Typeface.createFromFile(File(arrayList.get(i).fontFile)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return fonts.size
    }

    class FontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: AutoResizeTextView

        init {
            label = view.findViewById<AutoResizeTextView>(R.id.tvFontName)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvFontName)
                )
            // The minimum size is 16 divided by the system scaledDensity; with a scaledDensity of
            // 2.0 it is 8.0.
            label.setMinTextSize(16.0f / Resources.getSystem().getDisplayMetrics().scaledDensity)
        }
    }
}
