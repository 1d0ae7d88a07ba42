// Stand-in for AppLovin's bundled ExoPlayer shrunk video renderer event dispatcher: events go nowhere.
package com.applovin.exoplayer2.m

class n_2 {
    class a_2 { companion object { @JvmStatic fun h(dispatcher: a_2, counters: com.applovin.exoplayer2.c.e_2) {} } }
}
