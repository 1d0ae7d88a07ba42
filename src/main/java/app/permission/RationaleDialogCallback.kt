/*
 * Two-argument callback that ignores the requester and permission list it receives. Instead it
 * shows a settings dialog built from localized warning title, warning info and open-settings
 * strings.
 */
package app.permission

import app.helper.PermissionHelper
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.telriro.permissions.MultiplePermissionsRequester

internal class RationaleDialogCallback(
    private val activity: BaseActivity,
    private val permissionRequester: MultiplePermissionsRequester
) : Function2<MultiplePermissionsRequester, List<*>, Unit> {
    override fun invoke(
        requester: MultiplePermissionsRequester,
        permissions: List<*>
    ) {
        // Passes the requester captured at construction, not the requester handed to invoke.
        PermissionHelper.showSettingsDialog(
            activity, permissionRequester,
            activity.getString(R.string.permission_warning_title),
            activity.getString(R.string.permission_warning_info),
            activity.getString(R.string.app_open_settings)
        )
    }
}
