// Stand-in for WorkManager's shrunk manager instance: its database (c) and constraint trackers (k_3); no work is stored.
package androidx.work.impl

import android.content.Context

class v_2 {
    class Database { fun u() = g2.w_2() }
    @JvmField val c = Database()
    @JvmField val k_3 = Any()

    companion object { @JvmStatic fun b(context: Context) = v_2() }
}
