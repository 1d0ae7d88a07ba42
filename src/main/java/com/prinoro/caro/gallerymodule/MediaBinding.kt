/*
 * Holds the picker screen's views, looked up by id from the activity_media root.
 */
package com.prinoro.caro.gallerymodule

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of activity_media. */
class MediaBinding(root: View) {
    /**
     * The root passed in must itself be the ConstraintLayout, or the cast throws.
     */
    val mediaParent: ConstraintLayout = root as ConstraintLayout
    val toolbar: Toolbar = root.findViewById(com.prinoro.caro.R.id.mediaToolbar)
    val googlePhotos: View = root.findViewById(com.prinoro.caro.R.id.btnGooglePhotos)
    /**
     * MediaActivity.openFragment places the folder and image pages in this container.
     */
    val container: FrameLayout = root.findViewById(com.prinoro.caro.R.id.mediaContainer)
    val selectionBar: View = root.findViewById(com.prinoro.caro.R.id.selectionBar)
    val countText: AppCompatTextView = root.findViewById(com.prinoro.caro.R.id.tvSelectionCount)
    val doneButton: View = root.findViewById(com.prinoro.caro.R.id.btnSelectionDone)
    val loadingView: View = root.findViewById(com.prinoro.caro.R.id.mediaLoading)
    val permissionLayout: View = root.findViewById(com.prinoro.caro.R.id.permissionLayout)
    /**
     * Bound to btnAllowAccess; MediaActivity gives it the retry handler.
     */
    val retryButton: View = root.findViewById(com.prinoro.caro.R.id.btnAllowAccess)
}
