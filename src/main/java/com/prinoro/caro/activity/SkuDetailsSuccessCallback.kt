/*
 * Handles the details of a just-bought lifetime product looked up with getProductDetails. When
 * billing is ready it passes the first entry to the activity's applySkuDetails and logs the
 * purchase with its price and device token. In every case, including an empty list, an error or an
 * exception, the activity then closes through finishWithSuccess.
 */
package com.prinoro.caro.activity

import billing.BillingProcessor
import com.prinoro.caro.iab.SkuDetails
import utils.Constants
import utils.PurchaseAnalytics

class SkuDetailsSuccessCallback(
    private val activity: CaroProActivity,
    private val sku: String
) : BillingProcessor.SkuDetailsListener {
    override fun onSkuDetails(skuDetailsList: List<SkuDetails>?) {
        try {

            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                val skuDetails = skuDetailsList[0]
                if (activity.billingProcessor != null && activity.billingProcessor!!.isInitialized)
                    activity.applySkuDetails(skuDetails, activity.billingProcessor!!)
                // A missing token makes the !! throw. The catch logs it, the purchase log is
                // skipped, and the finally still closes the screen.
                val manuallyAddedDeviceToken =
                    activity.preferenceStore.getString(Constants.KEY_DEVICE_TOKEN)!!

                PurchaseAnalytics.logPurchase(
                    sku,
                    manuallyAddedDeviceToken,
                    sku,
                    skuDetails.priceValue.toString()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            activity.finishWithSuccess(activity)
        }

    }

    override fun onError(errorMessage: String) {
        activity.finishWithSuccess(activity)
    }
}
