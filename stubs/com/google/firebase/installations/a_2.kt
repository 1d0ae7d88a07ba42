// Stand-in for Firebase Installations' shrunk installation service: the stored entry, its app and listeners; no server is reached.
package com.google.firebase.installations

import android.content.Context
import com.google.firebase.installations.local.PersistedInstallation

class a_2(context: Context) {
    class App(@JvmField val context: Context) { fun ensureActive() {} }
    interface FidListener { fun onFidChanged() }
    class Utils { fun a(entry: PersistedInstallation.Entry) = false }

    @JvmField val a_6 = App(context)
    @JvmField val c = PersistedInstallation()
    @JvmField val d = Utils()
    @JvmField val k = ArrayList<FidListener>()
    @JvmField var j: String? = null

    fun b() {}
    fun c(entry: PersistedInstallation.Entry) = entry
    fun f(entry: PersistedInstallation.Entry) = entry
    fun g(e: Exception) {}
    fun h(entry: PersistedInstallation.Entry) {}

    companion object { @JvmField val m = Any() }
}
