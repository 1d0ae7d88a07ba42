package app.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.SubcategoryAdapter

/** Kind 3: a pack row of SubcategoryAdapter was tapped; the adapter's listener opens it. */
class ItemClickListener(val position: Int, val kind: Int, val adapter: Any, val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val subcategoryAdapter = adapter as SubcategoryAdapter
        subcategoryAdapter.itemClickListener?.onItemClick(subcategoryAdapter.subCategories[position])
    }
}
