/*
 * Sends app revenue to the Singular SDK when the SINGULAR_ENABLED configuration flag is on.
 * initialize must run first: on an IO coroutine it builds the SDK config from string resources,
 * using the advertising ID as the user ID. It then initializes Singular and only after that starts
 * watching purchases. onPaidAdImpression turns an ad-revenue Bundle into SingularAdData. Purchase
 * updates become revenue events, and both paths tag their events with a helper version entry.
 */
package com.telriro.premiumhelper.util

import android.content.Context
import android.os.Bundle
import com.singular.sdk.Singular
import com.singular.sdk.SingularAdData
import com.singular.sdk.SingularConfig
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.configuration.Configuration
import kf.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SingularUtils {

    @JvmStatic
    fun initialize(context: Context) {
        // The flag is checked before any coroutine starts, so when it is off Singular stays
        // uninitialized and no purchase collector runs.
        if (!PremiumHelper.getInstance().configuration.get(Configuration.SINGULAR_ENABLED)) {
            a_2.e("SingularUtils").a("SingularUtils:initialize: Singular disabled")
            return
        }
        // A new scope not tied to any lifecycle, so the advertising ID lookup and SDK init run off
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val googleAdId = PremiumHelper.getInstance().advertisingIdProvider.get()
            val config = SingularConfig(
                context.getString(R.string.singular_sdk_api_key),
                context.getString(R.string.singular_sdk_secret_key)
            ).withCustomUserId(googleAdId)

            Singular.init(context, config)
            // onPurchase is only called here, so purchase revenue tracking begins only after
            // Singular.init has returned.
            onPurchase()
        }
    }

    // Singular for ad
    @JvmStatic
    fun onPaidAdImpression(params: Bundle) {
        if (!PremiumHelper.getInstance().configuration.get(Configuration.SINGULAR_ENABLED)) {
            a_2.e("SingularUtils").a("SingularUtils:onPaidAdImpression: Singular disabled")
            return
        }

        // Only a Float counts as the value: a Double or a missing entry gives null, and then no ad
        // revenue is sent.
        val adValue = params.get("value")?.let { it as? Float }?.toDouble()
        // A missing key becomes the text "null" through Kotlin's nullable toString.
        val adCurrency = params["currency"].toString()
        val adUnitId = params["adunitid"].toString()
        val adNetwork = params["network"].toString()
        val adMediation = params["mediation"].toString()
        val adType = params["ad_format"]

        val adData = adValue?.let { amount ->
            SingularAdData(
                mAdPlatform(adMediation),
                adCurrency,
                amount
            ).apply {
                withAdUnitId(adUnitId)
                withNetworkName(adNetwork)
                adType?.let {
                    withAdType(it.toString())
                }
                put(
                    "premium_helper_version",
                    "4.5.0.7"
                )
            }
        }

        adData?.let { Singular.adRevenue(it) }
    }

    private fun mAdPlatform(adMediation: String?): String =
        if (adMediation?.equals(SingularAdPlatform.APPLOVIN.type, true) == true) {
            SingularAdPlatform.APPLOVIN.type
        } else {
            SingularAdPlatform.ADMOB.type
        }

    enum class SingularAdPlatform(val type: String) {
        ADMOB("AdMob"),
        APPLOVIN("AppLovin")
    }

    private fun onPurchase() {
        CoroutineScope(Dispatchers.IO).launch {
            // Collects for as long as the scope lives. Each emission reports only its first
            // purchase, priced by the last pricing phase of that purchase's first subscription
            // offer.
            PremiumHelper.getInstance().billing.purchaseState.c.collect { purchaseFlow ->
                purchaseFlow.purchases?.firstOrNull()?.let { purchase ->
                    val price = purchase.productDetails?.subscriptionOfferDetails
                        ?.firstOrNull()
                        ?.pricingPhases
                        ?.pricingPhaseList
                        ?.lastOrNull()
                    val currency = price?.priceCurrencyCode
                    // Micros become currency units, so 4990000 turns into 4.99. Revenue is sent
                    // only when both amount and currency are present, so products without
                    // subscription offer details are skipped.
                    val amount = price?.priceAmountMicros
                        ?.div(1000000.0)
                    if (amount != null && currency != null) {
                        Singular.revenue(
                            currency,
                            amount,
                            purchase.purchase,
                            mapOf("premium_helper_version" to "4.5.0.7")
                        )
                    }
                }
            }
        }
    }
}
