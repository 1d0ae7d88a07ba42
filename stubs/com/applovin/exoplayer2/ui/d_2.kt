// Stand-in for a shrunk ExoPlayer (AppLovin copy) UI view whose posted step b does nothing.
package com.applovin.exoplayer2.ui

class d_2 {
    companion object { @JvmStatic fun b(view: d_2) {} }
}
