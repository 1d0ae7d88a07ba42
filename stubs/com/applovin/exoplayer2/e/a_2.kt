// Stand-in for AppLovin's bundled ExoPlayer seeker (shrunk): its time converter and the seek map that converts.
package com.applovin.exoplayer2.e

class a_2 { interface d_2 { fun timeUsToTargetTime(l: Long): Long } }
class p_2 { fun a(l: Long): Long = l }
