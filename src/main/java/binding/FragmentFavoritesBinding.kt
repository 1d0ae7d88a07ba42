/*
 * Wraps one colour-swatch row. inflate creates the row without attaching it to the parent. The
 * constructor looks up colorImage in whatever root it is given, so it can also rebind an existing
 * row. A root without that id fails with a NullPointerException at construction.
 */
package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prinoro.caro.R

/** Views of one colour swatch of the colour list (layout item_color_swatch). */
class FragmentFavoritesBinding(val root: ConstraintLayout) {
    val colorImage: AppCompatImageView = root.findViewById(R.id.colorImage)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentFavoritesBinding(inflater.inflate(R.layout.item_color_swatch, parent, false) as ConstraintLayout)
    }
}
