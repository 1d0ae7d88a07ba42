// Stand-in for the Yandex Mobile Ads bundled ExoPlayer DRM session (shrunk) and its event listener.
package com.monetization.ads.exo.drm

class f_2 {
    class a_2 { companion object { @JvmStatic fun c(listener: a_2, session: f_2) {} } }
}
