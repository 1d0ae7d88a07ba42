/*
 * Handles a dialog button click according to the mode it was built with. Mode 0 opens the system
 * details settings for this app from the video preview screen. Mode 1 lets the splash screen
 * finish. Any other mode hands the click to a permission requester.
 */
package com.prinoro.caro.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.telriro.permissions.BasePermissionRequester
import com.telriro.premiumhelper.f_2

class DialogClickListener(
    val target: Any,
    val mode: Int,
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                val activity = target as PreviewVideoActivity
                f_2.a().g()
                activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.packageName, null)).addFlags(268435456))
            }

            1 -> {
                val activity = target as SplashActivity
                // The dialog is asserted non-null, so a null dialog throws here and in the default
                // branch.
                dialog!!.dismiss()
                activity._canExit = true
                activity.finish()
            }

            else -> {
                val requester = target as BasePermissionRequester<*>
                requester.i()
                dialog!!.dismiss()
            }
        }
    }
}
