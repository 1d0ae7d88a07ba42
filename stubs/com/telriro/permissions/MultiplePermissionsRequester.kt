// Stand-in for the premium-helper SDK's permissions requester (shrunk fields): activity c, rationale flag d, permissions e, callbacks f and h.
package com.telriro.permissions

import android.app.Activity

class MultiplePermissionsRequester(@JvmField val c: Activity, @JvmField val e: Array<String>) {
    @JvmField var d = false
    @JvmField var f: ((MultiplePermissionsRequester) -> Unit)? = null
    @JvmField var h: ((MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit)? = null
}
