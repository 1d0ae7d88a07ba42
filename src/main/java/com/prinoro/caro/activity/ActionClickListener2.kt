/*
 * Routes three unrelated click actions through one listener, choosing one by the type code fixed
 * at construction. Type 0 dismisses a dialog and runs a PreviewVideoCallback on the video preview
 * screen. Type 1 dismisses a dialog on the stickers screen behind the shared 350 ms debounce. Any
 * other value makes an element view the workspace's sole selection. Because target and extra are
 * untyped and are cast per type, a type code paired with the wrong objects makes onClick throw
 * ClassCastException.
 */
package com.prinoro.caro.activity

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog as g_2
import app.util.AppUtils
import com.prinoro.caro.enums.ElementType
import com.prinoro.caro.enums.SubPanelType
import com.prinoro.caro.views.ElementView
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.c_2
import com.telriro.premiumhelper.ui.relaunch.RelaunchCoordinator
import org.json.JSONException

class ActionClickListener2(
    val target: Any,
    val extra: KeyEvent.Callback,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val dialog = target as g_2
                val activity = extra as PreviewVideoActivity
                dialog.dismiss()
                // The dialog is dismissed before the action is handed to the activity, and this
                // case has no debounce.
                activity.runAction(PreviewVideoCallback(activity, 1))
            }
            1 -> {
                val dialog = target as g_2
                val activity = extra as StickersActivity
                // Ignore clicks within 350 ms of the previous one
                if (SystemClock.elapsedRealtime() - AppUtils.lastClickTime < 350L) return
                // The timestamp lives in AppUtils and is shared with the other debounced handlers,
                // so a click here also holds those back for 350 ms.
                AppUtils.lastClickTime = SystemClock.elapsedRealtime()
                dialog.dismiss()
                if (!c_2.c()) {
                    PremiumHelper.C.a()
                    RelaunchCoordinator.h.a(activity, "Stickers Screen", -1)
                }
            }
            else -> {
                val activity = target as WorkSpaceActivity
                val elementView = extra as ElementView
                try {
                    val current = activity.selectedView
                    // A click on a view whose tag equals the selected view's tag changes nothing.
                    if (current == null || current.tag != v.tag) {
                        // This is read before the type is overwritten two lines down. It is true
                        // only when the previous selection was already an OBJ element, and it is
                        // passed on to showPanel.
                        val isDuplicate = activity.selectedElementType == ElementType.OBJ
                        // Every other selection slot is cleared so that only the element view
                        // stays selected.
                        activity.selectedFrame = null
                        activity.selectedLayer = null
                        activity.selectedView = null
                        activity.selectedImageView = null
                        activity.selectedTextView = null
                        activity.selectedStickerView = null
                        activity.selectedElementView = elementView
                        activity.selectedElementType = ElementType.OBJ
                        WorkSpaceActivity.showPanel(activity, 2, isDuplicate, false, 28)
                        WorkSpaceActivity.updatePanels(activity, -1, false, false, false, false, false, false, false, 510)
                        // The overlay takes the element's layout params so it covers the same
                        // area; the !! holds because selectedElementView was set from a non-null
                        // cast just above.
                        activity.binding.selectionOverlay.layoutParams = activity.selectedElementView!!.layoutParams
                        activity.binding.selectionOverlay.visibility = View.VISIBLE
                        activity.bottomPanelAdapter.selectItem(0)
                        // The COLOR sub panel opens only when it exists, and the WorkSpaceRunnable
                        // then follows 120 ms later on the sub panel's message queue.
                        if (activity.hasSubPanel(SubPanelType.COLOR)) {
                            WorkSpaceActivity.openSubPanel(3, activity)
                            activity.binding.subPanelLayout.postDelayed(
                                WorkSpaceRunnable(2, activity), 120L
                            )
                        }
                    }
                } catch (e: JSONException) {
                    // Only JSONException is caught here; any other exception from these calls
                    // leaves onClick.
                    e.printStackTrace()
                }
            }
        }
    }
}
