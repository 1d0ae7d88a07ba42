// Stand-in for the premium-helper SDK's ad unit configuration and its builder.
package com.telriro.ads.config

class AdManagerConfiguration(
    val banner: String?, val interstitial: String, val rewarded: String?, val native: String?,
    val exit_banner: String?, val exit_native: String?, val testAdvertisingIds: List<String>?
) {
    class Builder {
        private val ids = HashMap<String, String>()
        fun bannerAd(id: String) = apply { ids["banner"] = id }
        fun interstitialAd(id: String) = apply { ids["interstitial"] = id }
        fun rewardedAd(id: String) = apply { ids["rewarded"] = id }
        fun nativeAd(id: String) = apply { ids["native"] = id }
        fun exitBannerAd(id: String) = apply { ids["exit_banner"] = id }
        fun exitNativeAd(id: String) = apply { ids["exit_native"] = id }
        fun build() = AdManagerConfiguration(ids["banner"], ids["interstitial"] ?: "", ids["rewarded"], ids["native"],
            ids["exit_banner"], ids["exit_native"], null)
    }
}
