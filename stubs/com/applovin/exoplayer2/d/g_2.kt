// Stand-in for AppLovin's bundled ExoPlayer shrunk DRM event dispatcher: events go nowhere.
package com.applovin.exoplayer2.d

class g_2 {
    class a_2 { companion object { @JvmStatic fun b(listener: a_2, dispatcher: g_2) {} } }
}
