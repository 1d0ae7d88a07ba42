/*
 * Extension that hides a view and frees its layout space by setting GONE.
 */
package app.util

import android.view.View

fun View.gone() {
    visibility = View.GONE
}
