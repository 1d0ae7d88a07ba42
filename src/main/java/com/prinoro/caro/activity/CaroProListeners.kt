/*
 * Click handlers, runnables and billing callbacks for CaroProActivity's pro screen. The three
 * offer cards call startPurchase, which highlights the card, remembers the sku and then starts
 * billing setup or launches the store flow. Product details arrive in a chain: LifetimeSkuCallback
 * shows the lifetime price and then always asks for subscription details. SubscriptionSkuCallback
 * binds those offers and then always calls syncProStateAndNotify, whether the query succeeded,
 * threw or failed. markPremium records an owned sku on the activity and in its preference store.
 */
package com.prinoro.caro.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import billing.BillingProcessor
import com.google.android.material.snackbar.Snackbar
import com.prinoro.caro.R
import com.prinoro.caro.iab.SkuDetails
import utils.Constants
import utils.LinkTextUtils

/** Highlights the offer card of [theme] and opens the store's purchase of [sku]. */
internal fun startPurchase(activity: CaroProActivity, sku: String, theme: Int) {
    activity.applyTheme(theme)
    activity.selectedSku = sku
    val bp = activity.billingProcessor
    // With billing absent or not ready, the tap only starts setup and launches nothing, though
    // selectedSku is already set; the lifetime sku is a one-time purchase, every other sku a
    // subscription.
    if (bp == null || !bp.isInitialized) {
        activity.initBilling(activity.host(), activity.billingListener)
    } else if (sku == Constants.SKU_LIFETIME) {
        bp.purchase(activity, sku)
    } else {
        bp.subscribe(activity, sku)
    }
}

/** Monthly card. */
class ThemeClickListener(private val kind: Int, private val activity: CaroProActivity) : View.OnClickListener {
    override fun onClick(v: View) = startPurchase(activity, Constants.SKU_MONTHLY, 0)
}

/** Yearly card. */
class ThemeClickListener2(private val activity: CaroProActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = startPurchase(activity, Constants.SKU_YEARLY, 1)
}

/** Lifetime card. */
class ThemeClickListener3(private val activity: CaroProActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = startPurchase(activity, Constants.SKU_LIFETIME, 2)
}

/** Close button: leaves as back does. */
class ThemeClickListener4(private val activity: CaroProActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.onBackPressed()
}

/** Restore purchases: the screen's receiver runs the restore. */
class ThemeClickListener5(private val activity: CaroProActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) =
        activity.sendBroadcast(Intent(Constants.ACTION_RESTORE_PURCHASES).setPackage(activity.packageName))
}

/** Manage subscription: the store's page of the owned subscription, else of this app. */
class ThemeClickListener6(private val kind: Int, private val activity: CaroProActivity) : View.OnClickListener {
    /**
     * Tried in order: finalUrl, then the stored FINAL_URL (null counts as empty), then
     * URL_PURCHASE_WEB plus "?package=" and the package name.
     */
    override fun onClick(v: View) = activity.openUrl(activity.finalUrl.ifEmpty {
        activity.preferenceStore.getString("FINAL_URL").orEmpty()
    }.ifEmpty { Constants.URL_PURCHASE_WEB + "?package=" + activity.packageName })
}

/** Retries billing when online; offline it tells the user until the connection returns. */
class DelayedInitRunnable(private val kind: Int, private val activity: CaroProActivity) : Runnable {
    override fun run() {
        // A finishing screen ends the retry chain.
        if (activity.isFinishing) return
        if (activity.networkAvailable()) {
            activity.initBilling(activity.host(), activity.billingListener)
        } else if (activity.snackbar?.isShown != true) {
            val layout = activity.findViewById<ConstraintLayout>(R.id.mainLayout) ?: return
            activity.snackbar = Snackbar.make(layout, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry) { run() }.also { it.show() }
        }
    }
}

class PrivacyPostRunnable(
    private val activity: CaroProActivity,
    private val isNewUser: Boolean,
    private val parts: List<String>
) : Runnable {
    /**
     * Hands parts to LinkTextUtils.bindLinks for the tvPrivacyPro text view.
     */
    override fun run() = LinkTextUtils.bindLinks(activity, activity.findViewById(R.id.tvPrivacyPro), parts)
}

/** Lifetime product: shows its price and marks the user premium when it is owned; then the subscriptions. */
class LifetimeSkuCallback(private val activity: CaroProActivity, private val lastPurchase: Boolean) :
    BillingProcessor.SkuDetailsListener {
    override fun onSkuDetails(details: List<SkuDetails>?) {
        try {
            val bp = activity.billingProcessor
            // Only the lifetime entry is used; when it is absent the price text keeps its previous
            // value.
            details?.firstOrNull { it.productId == Constants.SKU_LIFETIME }?.let {
                activity.findViewById<AppCompatTextView>(R.id.txtLifetimePrice).text = it.priceText
                if (bp != null && bp.isLifetimeActive(it.productId)) markPremium(activity, it.productId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Running in finally makes the subscription query follow every outcome, including an
            // exception while binding.
            activity.querySubscriptionDetails(activity, lastPurchase)
        }
    }

    override fun onError(error: String) = activity.querySubscriptionDetails(activity, lastPurchase)
}

internal fun markPremium(activity: com.prinoro.caro.base.BaseActivity, sku: String) {
    // The flag, the activity's premium sku and the stored PREMIUM_SKUID are set together; a later
    // call with another sku overwrites both values.
    activity.isPremium = true
    activity.setPremiumSku(sku)
    activity.preferenceStore.putString("PREMIUM_SKUID", sku)
}

/** Monthly and yearly products: binds their offers (monthly first, for the yearly saving), then syncs the state. */
class SubscriptionSkuCallback(private val activity: CaroProActivity, private val lastPurchase: Boolean) :
    BillingProcessor.SkuDetailsListener {
    override fun onSkuDetails(details: List<SkuDetails>?) {
        try {
            val bp = activity.billingProcessor
            // Sorting on productId != SKU_MONTHLY puts the monthly entry first (false before true)
            // and keeps the others in order, so monthlySkuDetails is set before the yearly offer
            // is bound.
            for (d in details.orEmpty().sortedBy { it.productId != Constants.SKU_MONTHLY }) {
                if (d.productId == Constants.SKU_MONTHLY) activity.monthlySkuDetails = d
                activity.bindSkuDetails(activity, d)
                if (bp != null && bp.isSubscriptionActive(d.productId)) markPremium(activity, d.productId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Called from finally and from onError, so the state sync runs once per query whatever
            // its outcome.
            activity.syncProStateAndNotify(activity, lastPurchase)
        }
    }

    override fun onError(error: String) = activity.syncProStateAndNotify(activity, lastPurchase)
}
