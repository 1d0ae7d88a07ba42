// Stand-in for the Yandex Mobile Ads impression data.
package com.monetization.ads.common

class AdImpressionData(val rawData: String)
