// Stand-in for the Vungle SDK's ads (shrunk names): a base ad and banner j_2 that report errors to nobody.
package com.vungle.ads

class VungleError(val code: Int, message: String?) : Exception(message)

open class BaseAd { companion object { @JvmStatic fun a(ad: BaseAd, error: VungleError) {}; @JvmStatic fun b(ad: BaseAd) {} } }

class j_2

class `j_2$a` { companion object { @JvmStatic fun b(banner: j_2, error: VungleError) {}; @JvmStatic fun a(banner: j_2) {}; @JvmStatic fun c(banner: j_2) {} } }
