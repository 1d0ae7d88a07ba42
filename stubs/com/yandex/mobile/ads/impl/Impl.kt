// Stand-in for the Yandex Mobile Ads SDK internals (shrunk names): ads and loaders whose callbacks go nowhere.
package com.yandex.mobile.ads.impl

import com.monetization.ads.common.AdImpressionData

class z5_2
class sg1 { interface b_2 { fun a(sourceFactory: sg1, i: Int) } }
class dp
class r32
class m3_2
class y3_2

class ad1 { companion object { @JvmStatic fun b(ad: ad1, data: AdImpressionData) {} } }
class bh { companion object { @JvmStatic fun b(ad: bh, error: z5_2) {} } }
class fg0 { companion object { @JvmStatic fun c(ad: fg0, error: dp) {} } }
class gh { companion object { @JvmStatic fun b(ad: gh, error: z5_2) {} } }
class k32 { class a_2 { companion object { @JvmStatic fun d(player: a_2, error: r32) {} } } }
class oe_2 {
    class a_2 {
        companion object {
            @JvmStatic fun h(provider: a_2, error: Exception) {}
            @JvmStatic fun e(provider: a_2, state: String) {}
        }
    }
}
class rf { companion object { @JvmStatic fun f(listener: rf, target: m3_2) {} } }
class sj { companion object { @JvmStatic fun d(ad: sj, error: z5_2) {} } }
class tj { companion object { @JvmStatic fun d(ad: tj, error: z5_2) {} } }
class u3_2 { companion object { @JvmStatic fun b(handler: u3_2, dispatcher: y3_2) {} } }
class wc1 { companion object { @JvmStatic fun b(ad: wc1, data: AdImpressionData) {} } }
class yc1 { companion object { @JvmStatic fun b(loader: yc1, data: AdImpressionData) {} } }
