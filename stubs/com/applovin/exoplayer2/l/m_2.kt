// Stand-in for AppLovin's bundled ExoPlayer shrunk event-flags set.
package com.applovin.exoplayer2.l

class m_2
