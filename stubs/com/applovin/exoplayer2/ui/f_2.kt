// Stand-in for ExoPlayer's shrunk UI controller f_2 (AppLovin copy): its posted hide/update steps do nothing.
package com.applovin.exoplayer2.ui

class f_2 {
    fun b() {}

    companion object {
        @JvmStatic fun u(controller: f_2) {}
    }
}
