// Stand-in for AppLovin's bundled ExoPlayer shrunk listener set and its event.
package com.applovin.exoplayer2.l

class p_2 {
    interface a_2<T> { fun invoke(o: T) }
    interface b_2<T> { fun invoke(listener: T, flags: m_2?) }
}
