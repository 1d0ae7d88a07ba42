/*
 * Permission-result callback that reports which media read access the activity now holds. It
 * checks full image access first, then user-selected partial access, and does not call onComplete
 * if neither is granted.
 */
package app.permission

import android.Manifest
import app.helper.PermissionHelper
import com.prinoro.caro.base.BaseActivity
import com.telriro.permissions.MultiplePermissionsRequester

internal class MediaPermissionCallback(
    private val activity: BaseActivity,
    private val onComplete: (String) -> Unit
) : (MultiplePermissionsRequester) -> Unit {
    /**
     * The requester argument is ignored, and the check queries the activity directly.
     */
    override fun invoke(result: MultiplePermissionsRequester) {

        if (PermissionHelper.hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
            onComplete.invoke(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (PermissionHelper.hasPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            onComplete.invoke(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }
    }
}
