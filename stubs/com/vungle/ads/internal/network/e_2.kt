// Stand-in for the Vungle SDK's shrunk network client: records the user agent it is handed.
package com.vungle.ads.internal.network

class e_2 {
    var userAgent: String? = null
    companion object { @JvmStatic fun a(client: e_2, userAgent: String) { client.userAgent = userAgent } }
}
