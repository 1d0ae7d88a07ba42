// Stand-in for the measurement client's "set collection enabled" task (shrunk name).
package com.google.android.gms.internal.measurement

class i1_2(private val client: l2_2, private val enabled: Boolean) : Runnable {
    override fun run() { client.enabled = enabled }
}
