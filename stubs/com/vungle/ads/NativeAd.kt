// Stand-in for the Vungle SDK's native ad: its view click hooks (shrunk c, e) do nothing, as no ad is shown.
package com.vungle.ads

import android.view.View

class NativeAd {
    companion object {
        @JvmStatic fun c(ad: NativeAd, view: View?) {}
        @JvmStatic fun e(ad: NativeAd, view: View?) {}
    }

    object b { @JvmStatic fun a(ad: NativeAd) {}; @JvmStatic fun d(ad: NativeAd) {} }
}
