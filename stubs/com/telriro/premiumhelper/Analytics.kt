// Stand-in for the premium-helper SDK's analytics: records nothing.
package com.telriro.premiumhelper

import android.os.Bundle
import com.google.android.gms.ads.AdValue

class Analytics {
    fun k(bundle: Bundle) {}
    fun l(adUnitId: String, adValue: AdValue, mediationAdapter: String?) {}
}
