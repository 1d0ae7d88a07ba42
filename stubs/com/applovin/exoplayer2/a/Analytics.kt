// Stand-in for AppLovin's bundled ExoPlayer shrunk analytics collector (a_2) and listener (b_2): events go nowhere.
package com.applovin.exoplayer2.a

interface b_2 {
    class a_2
}

object a_2 {
    @JvmStatic fun x(collector: a_2) {}
    @JvmStatic fun f0(eventTime: b_2.a_2, listener: b_2) {}
    @JvmStatic fun s(listener: b_2, flags: com.applovin.exoplayer2.l.m_2?) {}
    @JvmStatic fun P(eventTime: b_2.a_2, listener: b_2) {}
    @JvmStatic fun g(eventTime: b_2.a_2, value: com.applovin.exoplayer2.ak, listener: b_2) {}
    @JvmStatic fun B(eventTime: b_2.a_2, value: com.applovin.exoplayer2.ac_2, listener: b_2) {}
    @JvmStatic fun f(eventTime: b_2.a_2, counters: com.applovin.exoplayer2.c.e_2, listener: b_2) {}
}
