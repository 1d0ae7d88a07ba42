// Stand-in for AppCompat's app-locale storage helper (shrunk): no stored locale tags.
package androidx.appcompat.app

import android.content.Context

class z_2 {
    companion object { @JvmStatic fun b(context: Context): String = "" }
}
