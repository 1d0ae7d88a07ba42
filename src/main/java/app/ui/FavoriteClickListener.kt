package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.db.TemplateTable

/** The star of a favourites row: un-favourites the template and takes the row out of the list. */
class FavoriteClickListener(
    private val table: TemplateTable?,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: TemplateAdapter3,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (table == null || holder.adapterPosition == RecyclerView.NO_POSITION) return
        try {
            table.isFavorite = 0
            table.favorites_at = System.currentTimeMillis()
            table.save()
            adapter.removeItem(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
