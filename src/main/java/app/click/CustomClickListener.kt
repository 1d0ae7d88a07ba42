package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.TemplateAdapter3

/** Kind 2: a tap on a favourites row hands its position to the adapter's listener while the row is bound. */
class CustomClickListener(
    private val position: Int,
    private val kind: Int,
    private val adapter: TemplateAdapter3,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 2 && holder.adapterPosition != RecyclerView.NO_POSITION) {
            adapter.fragment?.onPosition(position)
        }
    }
}
