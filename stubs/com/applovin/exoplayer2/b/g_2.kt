// Stand-in for AppLovin's bundled ExoPlayer shrunk audio renderer event dispatcher: events go nowhere.
package com.applovin.exoplayer2.b

class g_2 {
    class a_2 {
        companion object {
            @JvmStatic fun a(dispatcher: a_2, decoderName: String) {}
            @JvmStatic fun i(dispatcher: a_2, counters: com.applovin.exoplayer2.c.e_2) {}
        }
    }
}
