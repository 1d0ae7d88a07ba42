/*
 * Checks a runtime permission. When the permission is refused, it offers a dialog leading to this
 * app's page in system settings, where the user can grant it.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.telriro.permissions.BasePermissionRequester

object PermissionHelper {
    /**
     * True only when the platform reports PERMISSION_GRANTED, so a denied or unknown permission
     * gives false.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Explains the missing permission; the button opens this app's settings page. */
    @JvmStatic
    fun showSettingsDialog(activity: Activity, requester: BasePermissionRequester<*>, title: String, message: String, button: String) {
        // The cancel button only dismisses the dialog.
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(button) { dialog, _ ->
                dialog.dismiss()
                // The package: URI selects this app's details page. NEW_TASK lets the settings
                // screen start as its own task.
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
