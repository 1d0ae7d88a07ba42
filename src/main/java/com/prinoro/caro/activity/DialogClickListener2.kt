/*
 * Each branch casts the activity to the screen its kind expects, so a mismatched kind throws
 * ClassCastException. Only the splash branch tolerates a null dialog; the others use !! on it.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import app.util.TemplateState

/**
 * param kind: 0=PreviewActivity openPreview, 1=PreviewVideoActivity skip ads,
 *             2=SplashActivity navigate, other=WorkSpaceActivity clear the active filter image
 */
class DialogClickListener2(val activity: AppCompatActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val act = activity as PreviewActivity
                dialog!!.dismiss()
                // This is the same 350 ms debounce on the shared AppUtils.lastClickTime used by
                // the other listeners, and the dialog is already dismissed even when the click is
                // dropped.
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime >= 350L) {
                    AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                    act.openPreview(false)
                }
            }
            1 -> {
                val act = activity as PreviewVideoActivity
                dialog!!.dismiss()

                // The flag is set before the runnable is queued, so it is already in place
                // whenever that runnable runs.
                act.skipAds = true
                act.runOnUiThread(PreviewVideoTaskRunnable(act, 1))
            }
            2 -> {
                val act = activity as SplashActivity
                act.navigateNext()
                dialog?.dismiss()
            }
            else -> {
                val act = activity as WorkSpaceActivity
                // Requires a non-null activeFilterView and a valid TemplateState.selectedIndex.
                // The view goes back to defaults: no source path, filter 0, no rotation, no tint
                // name or color, tint alpha 0.5 and no bitmap.
                val parent = act.activeFilterView!!
                parent.thumbX = 30f
                act.activeFilterView!!.alpha = 1f
                val sel = act.activeFilterView!!
                try {
                    sel.originalFilePath = null
                    sel.filterSelection = 0
                    sel.rotationAngle = 0f
                    sel.tintColorName = ""
                    sel.tintColor = 0
                    sel.tintAlpha = 0.5f
                    sel.setImageBitmap(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Both lookups index by selectedIndex, so they must run before it is reset to -1
                // on the lines below; the slot's thumbnail reappears and its path becomes empty.
                act.thumbViews[TemplateState.selectedIndex].visibility = View.VISIBLE
                TemplateState.pathList[TemplateState.selectedIndex] = ""
                TemplateState.selectedIndex = -1
                act.activeFilterView = null
                act.showPanel(-1)
                act.clearSelection(-1)
                dialog!!.dismiss()
            }
        }
    }
}
