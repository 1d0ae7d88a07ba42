// Stand-in for the premium-helper SDK's configuration keys and enums.
package com.telriro.premiumhelper.configuration

class Configuration {
    class Param<T>(@JvmField val a: String)
    enum class RateDialogType { THUMBSUP, STARS, SMILES }
    enum class CappingType { SESSION, GLOBAL }

    companion object {
        @JvmField val k = Param<String>("main_sku")
        @JvmField val l = Param<String>("onetime_sku")
        @JvmField val m = Param<String>("onetime_strikethrough_sku")
        @JvmField val n = Param<String>("ad_unit_banner")
        @JvmField val o = Param<String>("ad_unit_interstitial")
        @JvmField val p = Param<String>("ad_unit_native")
        @JvmField val q = Param<String>("ad_unit_rewarded")
        @JvmField val r = Param<String>("ad_unit_exit_banner")
        @JvmField val s = Param<String>("ad_unit_exit_native")
        @JvmField val v = Param<String>("rate_us_session_start")
        @JvmField val w = Param<String>("rate_us_mode")
        @JvmField val y = Param<String>("terms_url")
        @JvmField val z = Param<String>("privacy_url")
        @JvmField val C = Param<String>("show_interstitial_onboarding_basic")
        @JvmField val D = Param<Long>("interstitial_capping_seconds")
        @JvmField val E = Param<CappingType>("interstitial_capping_type")
        @JvmField val G = Param<Long>("onetime_start_session")
        @JvmField val J = Param<CappingType>("onetime_capping_type")
        @JvmField val X = Param<Boolean>("show_relaunch_on_resume")
        @JvmField val b0 = Param<String>("ads_provider")
        @JvmField val d0 = Param<String>("applovin_mrec_unit_id")
        @JvmField val o0 = Param<String>("rate_us_type")
        @JvmField val p0 = Param<String>("support_email")
        @JvmField val q0 = Param<String>("support_vip_email")
    }
}
