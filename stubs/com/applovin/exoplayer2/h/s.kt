// Stand-in for AppLovin's bundled ExoPlayer shrunk media extractor (s), its factory and the default one (u_2).
package com.applovin.exoplayer2.h

interface s { interface a_2 { fun createProgressiveMediaExtractor(): s } }

class u_2 : s {
    class a_2 { companion object { @JvmStatic fun b(extractors: com.applovin.exoplayer2.e.l_2): s = u_2() } }
}
