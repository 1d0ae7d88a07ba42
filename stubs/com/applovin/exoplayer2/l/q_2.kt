// Stand-in for AppLovin's bundled ExoPlayer shrunk trace-parameter helper: records nothing.
package com.applovin.exoplayer2.l

object q_2 { @JvmStatic fun c(key: String, value: String) {} }
