package app.view

import android.view.View
import android.view.ViewGroup

/** Finds a view by id among the children of a row or layout (not the root itself), or null. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, view: View): View? {
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) view.getChildAt(i).findViewById<View>(id)?.let { return it }
        return null
    }
}
