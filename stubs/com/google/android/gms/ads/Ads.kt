// Stand-in for Google Mobile Ads (AdMob): an ad view that loads nothing and its paid-event types.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdValue(val valueMicros: Long, val currencyCode: String)
class ResponseInfo(val mediationAdapterClassName: String?)
fun interface OnPaidEventListener { fun onPaidEvent(adValue: AdValue) }
open class BaseAdView(context: Context) : FrameLayout(context) { val responseInfo: ResponseInfo? = null }
class AdView(context: Context) : BaseAdView(context)
