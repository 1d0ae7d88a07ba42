/*
 * Handles a finished purchase restore by comparing the products and subscriptions now owned with
 * the count from before. No purchases gives the none message, more than before gives success, and
 * anything else gives the current message. The purchase screen, when it is one of the two Pro
 * activities, then rebuilds its state.
 */
package com.prinoro.caro.activity

import android.widget.Toast
import billing.BillingProcessor
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity

/** After a restore: says what was found against [countBefore], then rebuilds the purchase screen's state. */
class RestorePurchasesListener(private val activity: BaseActivity, private val countBefore: Int) :
    BillingProcessor.PurchaseRefreshListener {
    override fun onComplete() {
        // Does nothing when the activity has no billing processor.
        val bp = activity.billingProcessor ?: return
        val count = bp.purchasedProducts().size + bp.subscriptions().size
        val message = when {
            count == 0 -> R.string.restore_purchase_none
            // Example: 1 before and 2 now gives success; 2 before and 2 now gives the current
            // message.
            count > countBefore -> R.string.restore_purchase_success
            else -> R.string.restore_purchase_current
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        when (activity) {
            is CaroProActivity -> activity.resetPurchaseState(true)
            is CaroSaleProActivity -> activity.resetPurchaseState(true)
        }
    }
}
