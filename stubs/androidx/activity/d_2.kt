// Stand-in for a helper R8 outlined into androidx.activity: a string resource of a context that must be set (the message names the call).
package androidx.activity

import android.content.Context

object d_2 {
    @JvmStatic fun i(context: Context?, resId: Int, message: String): String = checkNotNull(context) { message }.getString(resId)
}
