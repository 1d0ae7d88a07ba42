/*
 * The listener always returns true, so every key event is consumed, whether or not it triggers an
 * action.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.view.KeyEvent
import binding.VideoDialogBinding
import com.prinoro.caro.base.BaseFragment
import com.prinoro.caro.views.SimpleVideoView

class DialogKeyListener(val target: Any, val kind: Int) : android.content.DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val binding = target as VideoDialogBinding
                val bitmap = WorkSpaceActivity.placeholderBitmap

                // For key code 4 the video view is released, and the finally block dismisses the
                // dialog even if release throws.
                if (keyCode == 4) {
                    try {
                        (binding.videoView as SimpleVideoView).release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        dialog!!.dismiss()
                    }
                }
            }
            else -> {
                val fragment = target as BaseFragment
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // This local named dialog is the fragment's helper and shadows the parameter.
                    // It is flagged cancelled, and then fragment.errorDialog, which must be
                    // non-null at that point, is dismissed instead of the event's dialog.
                    val dialog = fragment.helper
                    if (dialog != null) {
                        try {
                            dialog.cancelled = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        fragment.errorDialog!!.dismiss()
                    }
                }
            }
        }
        return true
    }
}
