// Stand-in for AppLovin's bundled ExoPlayer shrunk decoder output buffer and its owner callback.
package com.applovin.exoplayer2.c

open class i_2 {
    interface a_2<T : i_2> { fun releaseOutputBuffer(buffer: T) }
}
