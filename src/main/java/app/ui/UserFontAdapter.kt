/*
 * Lists the user's added fonts, each row showing the font's file name drawn in that font, plus a
 * delete icon. Rows come from the inherited pendingItems, which also gives the row count, and each
 * entry is expected to be a UserFontTable. A tap on the delete icon goes through
 * AdapterClickListener type 1, which hands the position and the value of getItemId to this
 * adapter's itemClickListener.
 */
package app.ui

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.R
import com.prinoro.caro.util.FileUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prinoro.caro.base.BaseRecyclerAdapter
import com.prinoro.caro.db.UserFontTable
import com.prinoro.caro.enums.AdapterItemTypes
import java.io.File

class UserFontAdapter(
    activity: Activity?,
    arrayList: ArrayList<Any>,
    recyclerView: RecyclerView?,
    adapterItemTypes: AdapterItemTypes,
    floatingActionButton: FloatingActionButton?
) :
    BaseRecyclerAdapter<Any>(
        activity,
        arrayList,
        recyclerView,
        adapterItemTypes,
        floatingActionButton
    ) {
    override fun createItemViewHolder(i: Int, view: View): RecyclerView.ViewHolder {
        return UserFontViewHolder(view!!)
    }

    /**
     * Every item maps to the same item_user_font layout, so createItemViewHolder can ignore the
     * type it receives.
     */
    override fun getViewTypeForItem(obj: Any): Int {
        return R.layout.item_user_font
    }

    override fun getItemCount(): Int {
        return pendingItems.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int
    ) {
        try {
            if (holder is UserFontViewHolder) {
                // An entry that isn't a UserFontTable throws ClassCastException. The catch logs
                // it, and the recycled row is left unchanged.
                val userFontModel: UserFontTable = pendingItems.get(i) as UserFontTable
                holder.delete.setOnClickListener(
                    AdapterClickListener(
                        i,
                        this
                    )
                )
                holder.text.text = FileUtils.getFileName(File(userFontModel.fontFile))
                // Resetting to Typeface.DEFAULT first means that if createFromFile throws on an
                // unreadable file, the row shows the default face rather than a font left over
                // from a recycled row.
                holder.text.setTypeface(Typeface.DEFAULT)
                holder.text.setTypeface(
                    Typeface.createFromFile(
                        File(
                            userFontModel.fontFile
                        )
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The id is the item's hashCode widened to Long, so equal items share an id. An index at or
     * past the end, such as 5 in a list of 5, gives -1.
     */
    override fun getItemId(i: Int): Long {
        return if (i < pendingItems.size) {
            pendingItems.get(i).hashCode().toLong()
        } else -1L
    }

    class UserFontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val delete: AppCompatImageView
        val text: AppCompatTextView

        init {
            delete = view.findViewById<AppCompatImageView>(R.id.ivDeleteFont)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivDeleteFont)
                )
            text = view.findViewById<AppCompatTextView>(R.id.tvUserFontName)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvUserFontName)
                )
        }
    }
}
