// Stand-in for the AppLovin MAX SDK's ad revenue listener.
package com.applovin.mediation

interface MaxAdRevenueListener { fun onAdRevenuePaid(ad: MaxAd) }
