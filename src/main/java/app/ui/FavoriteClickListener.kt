package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinoro.caro.db.TemplateTable

/** The star of a favourites row: the template stops being a favourite and leaves the list. */
class FavoriteClickListener(
    val table: TemplateTable?, val holder: RecyclerView.ViewHolder, val adapter: TemplateAdapter3, val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val row = table ?: return
        row.isFavorite = 0
        row.save()
        adapter.removeItem(position)
    }
}
