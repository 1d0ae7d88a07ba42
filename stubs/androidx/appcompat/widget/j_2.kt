// Stand-in for AppCompat's shrunk class widget.j_2: the app uses it as a holder of a root (c) and a progress bar (d).
package androidx.appcompat.widget

import android.view.View

class j_2(@JvmField val kind: Int) {
    @JvmField var c: View? = null
    @JvmField var d: View? = null
}
