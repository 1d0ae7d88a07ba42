// Stand-in for a shrunk ExoPlayer (AppLovin copy) video component whose posted step a does nothing.
package com.applovin.exoplayer2.m.a

class i_2 {
    companion object { @JvmStatic fun a(owner: i_2) {} }
}
