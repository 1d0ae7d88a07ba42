package c4

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of a palette colour row (layout row_palette_color): root c, swatch d. */
class RecyclerBinding(@JvmField val c: ConstraintLayout, @JvmField val d: AppCompatImageView)
