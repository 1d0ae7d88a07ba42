package views

import android.view.View
import android.view.ViewGroup

/** Finds a view of a layout by id below the root, as generated view bindings do. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, rootView: View): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }

    @JvmStatic
    fun find(id: Int, rootView: View): View? = findChildViewById<View>(id, rootView)
}
