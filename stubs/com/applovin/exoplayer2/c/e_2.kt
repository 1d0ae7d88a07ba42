// Stand-in for AppLovin's bundled ExoPlayer shrunk decoder counters.
package com.applovin.exoplayer2.c

class e_2
