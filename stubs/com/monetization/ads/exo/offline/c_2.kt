// Stand-in for the Yandex ads SDK's bundled ExoPlayer offline helper (shrunk): hands a source factory on to nothing.
package com.monetization.ads.exo.offline

import com.yandex.mobile.ads.impl.sg1

class c_2 { companion object { @JvmStatic fun b(helper: c_2, sourceFactory: sg1, i: Int) {} } }
