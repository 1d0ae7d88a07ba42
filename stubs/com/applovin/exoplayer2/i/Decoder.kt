// Stand-in for AppLovin's bundled ExoPlayer shrunk subtitle decoder and its output buffer.
package com.applovin.exoplayer2.i

open class k_2 : com.applovin.exoplayer2.c.i_2()

open class d_2 { fun a(buffer: k_2) {} }
