// Stand-in for the telriro multiple-permissions requester: asks Android for several permissions and reports the answer.
package com.telriro.permissions

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

class MultiplePermissionsRequester(activity: AppCompatActivity, @JvmField val e: Array<String>) :
    BasePermissionRequester<MultiplePermissionsRequester>(activity) {
    /** All granted. */
    @JvmField var f: ((MultiplePermissionsRequester) -> Any?)? = null
    /** Some denied: the denied ones. */
    @JvmField var g: ((MultiplePermissionsRequester, List<String>) -> Unit)? = null
    /** Some denied for good: all answers, and whether none may be asked again. */
    @JvmField var h: ((MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        d = false
        val denied = grants.filterValues { !it }.keys.toList()
        when {
            denied.isEmpty() -> f?.invoke(this)
            h != null && denied.none { rationale(it) } -> h?.invoke(this, grants, true)
            else -> g?.invoke(this, denied)
        }
    }

    override fun i() {
        if (e.all { granted(it) }) f?.invoke(this) else { d = true; launcher.launch(e) }
    }
}
