// Stand-in for AppLovin's bundled ExoPlayer shrunk extractors factory.
package com.applovin.exoplayer2.e

class l_2
