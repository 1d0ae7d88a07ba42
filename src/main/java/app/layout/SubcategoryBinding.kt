package app.layout

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of item_subcategory (one pack row of a category tab). */
class SubcategoryBinding(
    val rootLayout: LinearLayout, val lockLayout: ConstraintLayout, val thumbnail: ImageView,
    val previewLayout: ConstraintLayout, val onePointFive: TextView, val nameText: TextView
)
