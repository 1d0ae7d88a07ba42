// Stand-in for Play Core's shrunk class appupdate.d_2: only the shared instance field e.
package com.google.android.play.core.appupdate

class d_2 {
    companion object {
        @JvmField var e: d_2? = null
    }
}
