/*
 * Loads the sale screen's products as a chain of two queries. InAppDetailsListener stores the
 * lifetime product and its sale offer, then always moves on to
 * CaroSaleProActivity.querySkuDetails. SubscriptionSkuListener stores the monthly and yearly
 * products and their offers, then always moves on to syncProStatus. Both pass the same reset flag
 * along and call markPremium for each listed product that the billing processor reports as owned.
 * NoConnectionRunnable and PrivacyLinksRunnable are posted tasks for the offline retry and the
 * privacy text.
 */
package com.prinoro.caro.activity

import androidx.constraintlayout.widget.ConstraintLayout
import billing.BillingProcessor
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.iab.SkuDetails
import utils.Constants
import utils.LinkTextUtils

/** Lifetime pair (base and sale offer): keeps their details and marks an owned one; then the subscriptions. */
class InAppDetailsListener(private val activity: CaroSaleProActivity, private val reset: Boolean) :
    BillingProcessor.SkuDetailsListener {
    /**
     * A null list is read as empty, so nothing is stored but the chain still continues.
     */
    override fun onSuccess(details: MutableList<SkuDetails>?) {
        try {
            val bp = activity.billingProcessor
            for (d in details.orEmpty()) {
                when (d.productId) {
                    Constants.SKU_LIFETIME -> activity.thirdSkuDetails = d
                    Constants.SKU_OFFER_LIFETIME -> activity.thirdOfferSkuDetails = d
                }
                // The check covers every returned id, not only the two stored ones. When the
                // billing processor is null, details are still stored but nothing is marked.
                if (bp != null && bp.isPurchasedOneTime(d.productId)) markPremium(activity, d.productId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This sits in finally, so an exception while reading details still starts the
            // subscription query; without it the status would never be synced.
            CaroSaleProActivity.querySkuDetails(activity, reset)
        }
    }

    /**
     * A failed lifetime query still leads to the subscription query, so one failure does not stop
     * the chain.
     */
    override fun onFailure(error: String?) = CaroSaleProActivity.querySkuDetails(activity, reset)
}

/** Monthly and yearly products with their sale offers, matched by id; then syncs the state. */
class SubscriptionSkuListener(private val activity: CaroSaleProActivity, private val reset: Boolean) :
    BillingProcessor.SkuDetailsListener {
    override fun onSuccess(details: MutableList<SkuDetails>?) {
        try {
            val bp = activity.billingProcessor
            for (d in details.orEmpty()) {
                when (d.productId) {
                    Constants.SKU_MONTHLY -> activity.firstSkuDetails = d
                    Constants.SKU_OFFER_MONTHLY -> activity.firstOfferSkuDetails = d
                    Constants.SKU_YEARLY -> activity.secondSkuDetails = d
                    Constants.SKU_OFFER_YEARLY -> activity.secondOfferSkuDetails = d
                }
                // Subscriptions are checked with isSubscribed rather than isPurchasedOneTime,
                // unlike the lifetime pair.
                if (bp != null && bp.isSubscribed(d.productId)) markPremium(activity, d.productId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This is the chain's last step and runs after success, an exception or, below, a
            // failure.
            CaroSaleProActivity.syncProStatus(activity, reset)
        }
    }

    override fun onFailure(error: String?) = CaroSaleProActivity.syncProStatus(activity, reset)
}

/** Retries billing when online; offline it tells the user, with a retry. */
class NoConnectionRunnable(private val kind: Int, private val activity: CaroSaleProActivity) : Runnable {
    override fun run() {
        // A retry that was posted or tapped can arrive after the screen started closing, so it
        // stops here.
        if (activity.isFinishing) return
        if (activity.networkAvailable()) {
            activity.initBilling(activity, activity.billingListener)
        } else if (activity.snackbar?.isShownOrQueued != true) {
            // Without the sale layout there is no snackbar and so no retry action.
            val layout = activity.findViewByIdCached(R.id.mainLayoutSale) as ConstraintLayout? ?: return
            activity.snackbar = Snackbar.make(layout, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry) { run() }.also { it.show() }
        }
    }
}

/**
 * Binds urls into the tvPrivacyProSale text when run; the view is looked up at run time, so this
 * must run after the layout is set.
 */
class PrivacyLinksRunnable(
    private val activity: CaroSaleProActivity,
    private val isPopupShown: Boolean,
    private val urls: List<String>
) : Runnable {
    override fun run() = LinkTextUtils.bindLinks(activity, activity.findViewById(R.id.tvPrivacyProSale), urls)
}
