// Stand-in for ExoPlayer's shrunk analytics collector a_2 (AppLovin copy): its posted release step x does nothing.
package com.applovin.exoplayer2.a

class a_2 {
    companion object {
        @JvmStatic fun x(collector: a_2) {}
    }
}
