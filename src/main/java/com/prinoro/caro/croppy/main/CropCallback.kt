/*
 * Serves as either of two permission callbacks. The one-argument form shows an explanation dialog
 * whose allow button calls requester.i(), or, when kind isn't 1, goes straight to the two-argument
 * form.
 */
package com.prinoro.caro.croppy.main

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.helper.PermissionHelper
import com.prinoro.caro.R
import com.telriro.permissions.PermissionRequester

/** Answers a refused permission: kind 1 explains and asks again, otherwise (refused for good) points to the settings. */
class CropCallback(
    private val activity: AppCompatActivity,
    private val requester: PermissionRequester,
    private val kind: Int
) : (PermissionRequester) -> Unit, (PermissionRequester, Boolean) -> Unit {

    override fun invoke(result: PermissionRequester) {
        // Any kind other than 1 is handled as refused for good.
        if (kind != 1) return invoke(result, true)
        AlertDialog.Builder(activity).setTitle(R.string.permission_warning_title)
            .setMessage(R.string.permission_warning_info)
            .setPositiveButton(R.string.permission_allow) { dialog, _ -> dialog.dismiss(); requester.i() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * forever and result are ignored; this always opens the settings dialog through
     * PermissionHelper.
     */
    override fun invoke(result: PermissionRequester, forever: Boolean) {
        PermissionHelper.showSettingsDialog(activity, requester, activity.getString(R.string.permission_warning_title),
            activity.getString(R.string.permission_warning_info), activity.getString(R.string.app_open_settings))
    }
}
