// Stand-in for the telriro single-permission requester: asks Android for one permission and reports the answer.
package com.telriro.permissions

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class PermissionRequester(activity: AppCompatActivity, @JvmField val e: String) :
    BasePermissionRequester<PermissionRequester>(activity) {
    /** Granted. */
    @JvmField var f: ((PermissionRequester) -> Unit)? = null
    /** Denied, may be asked again. */
    @JvmField var g: ((PermissionRequester) -> Unit)? = null
    /** Denied for good (the system shows no dialog any more). */
    @JvmField var h: ((PermissionRequester, Boolean) -> Unit)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        d = false
        when {
            ok -> f?.invoke(this)
            rationale(e) -> g?.invoke(this)
            else -> h?.invoke(this, true)
        }
    }

    override fun i() {
        if (granted(e)) f?.invoke(this) else { d = true; launcher.launch(e) }
    }
}
