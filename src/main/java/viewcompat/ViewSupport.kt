/*
 * Forwards an elevation change to ViewCompat.setElevation through a nested object whose method
 * Java can call statically.
 */
package viewcompat

import android.view.View
import androidx.core.view.ViewCompat

object ViewSupport {
    object Impl {
        @JvmStatic
        fun setElevation(view: View, elevation: Float) = ViewCompat.setElevation(view, elevation)
    }
}
