/*
 * When invoked, forwards the stored permission string to the optional callback, and does nothing
 * when the callback is null.
 */
package app.permission

import com.telriro.permissions.PermissionRequester

internal class PermissionCallback(
    private val permission: String,
    private val callback: ((String) -> Unit)?
) : (PermissionRequester) -> Unit {
    override fun invoke(result: PermissionRequester) {
        callback?.invoke(permission)
    }
}
