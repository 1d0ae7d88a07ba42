// Stand-in for the telriro permission requester base: asks Android for permissions and reports the answer.
package com.telriro.permissions

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager

abstract class BasePermissionRequester<T : BasePermissionRequester<T>>(@JvmField val c: AppCompatActivity) {
    /** True while a request is on screen. */
    @JvmField var d = false

    /** Asks for the permissions (or reports them granted at once). */
    abstract fun i()

    protected fun granted(permission: String) =
        ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED

    protected fun rationale(permission: String) = ActivityCompat.shouldShowRequestPermissionRationale(c, permission)
}
