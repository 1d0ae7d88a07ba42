/*
 * Chooses the media permission for the running SDK level, checks whether it is held, and starts a
 * request when it is missing. requestPermission assigns two CropCallback instances and a
 * PermissionCallback to requester fields and then calls i(). It returns whether a request was
 * started.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import app.helper.PermissionHelper
import com.prinoro.caro.croppy.main.CropCallback
import com.telriro.permissions.PermissionRequester

object MediaPermissions {
    fun mediaPermission(activity: AppCompatActivity): String {
        // API 33 and above map to READ_MEDIA_IMAGES, and the first condition already covers 34 and
        // up. API 30 to 32 map to READ_EXTERNAL_STORAGE, and older levels to
        // WRITE_EXTERNAL_STORAGE.
        val permission = when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ->
                Manifest.permission.READ_MEDIA_IMAGES

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Manifest.permission.READ_EXTERNAL_STORAGE
            else -> Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        return permission
    }

    /**
     * On API 34 and above, a partial selection granted through READ_MEDIA_VISUAL_USER_SELECTED
     * also counts as access.
     */
    fun hasMediaPermission(activity: AppCompatActivity): Boolean {
        return (PermissionHelper.hasPermission(activity, mediaPermission(activity))) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        && PermissionHelper.hasPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
    }

    fun requestPermission(
        activity: AppCompatActivity,
        permission: String,
        requester: PermissionRequester,
        unit: ((String) -> Unit)?
    ): Boolean {
        val hasPermission = PermissionHelper.hasPermission(activity, permission)
        // When the permission is already held, the method returns false without touching the
        // requester, so unit is not called in that case.
        if (!hasPermission) {
            requester.g = CropCallback(activity, requester, 1)
            requester.h = CropCallback(activity, requester, 2)
            requester.f = PermissionCallback(permission, unit)
            requester.i()
            return true
        }

        return false
    }
}
