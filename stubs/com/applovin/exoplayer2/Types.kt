// Stand-in for AppLovin's bundled ExoPlayer shrunk player types named by analytics events.
package com.applovin.exoplayer2

class ak
class ac_2
