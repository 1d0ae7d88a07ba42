// Stand-in for the AppLovin MAX SDK's ad, error and listener types.
package com.applovin.mediation

interface MaxAd

class MaxError(val code: Int, val message: String?)

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnit: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}
