/*
 * Wraps a BillingProcessor for one-time product purchases. It keeps a local set of owned product
 * ids and a cache of product details keyed by id. connect() starts the processor, and its
 * onBillingInitialized callback refreshes purchases. If ids were requested before the processor
 * was ready, that callback also fetches their details, because loadDetails remembers every id in
 * wanted until a query can run. Results and errors go to the BillingListener, and release() ends
 * the session and reports the cleared state.
 */
package app.main.core.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import billing.BillingProcessor
import com.prinoro.caro.iab.PurchaseInfo
import com.prinoro.caro.iab.SkuDetails
import com.prinoro.caro.iab.TransactionDetails

/** One-time purchases of packs through the store's billing. */
class BillingHelper(private val activity: Activity, licenseKey: String, private val listener: BillingListener) :
    BillingProcessor.BillingEventListener {

    interface BillingListener {
        fun onPurchasesRefreshed()
        fun onPurchaseError(type: Int, error: Throwable?)
        fun onPurchaseCompleted(productId: String, details: TransactionDetails?)
        fun onBillingCleared()
    }

    private val processor = BillingProcessor(activity, licenseKey, this)
    private val owned = HashSet<String>()
    private val details = HashMap<String, SkuDetails>()
    /**
     * Every id ever requested, without duplicates and in first-request order; each query sends the
     * whole set, so a later call also refetches earlier ids.
     */
    private val wanted = LinkedHashSet<String>()

    fun connect() = processor.initialize()

    fun release() {
        processor.release()
        // Only ownership is dropped here; cached details and the wanted ids stay for the next
        // session.
        owned.clear()
        listener.onBillingCleared()
    }

    fun refreshPurchases() {
        owned.clear()
        // Before initialization owned stays empty, so isPurchased answers false for every id until
        // a later call.
        if (processor.isInitialized) owned.addAll(processor.purchasedProducts())
    }

    fun isPurchased(productId: String) = productId in owned

    fun getSkuDetails(productId: String, type: String): SkuDetails? = details[productId]

    /** Asks the store for the prices of [ids]; rows are refreshed when they arrive. */
    fun loadDetails(ids: Collection<String>) {
        wanted.addAll(ids)
        if (!processor.isInitialized) return
        processor.getPurchaseDetails(ArrayList(wanted), object : BillingProcessor.SkuDetailsListener {
            override fun onSkuDetails(found: List<SkuDetails>?) {
                found?.forEach { details[it.productId] = it }
                listener.onPurchasesRefreshed()
            }
        })
    }

    fun purchase(productId: String): Boolean {
        if (!processor.isInitialized) {
            listener.onPurchaseError(ERROR_NOT_READY, null)
            return false
        }
        val started = processor.purchase(activity, productId)
        if (!started) listener.onPurchaseError(ERROR_NOT_STARTED, null)
        return started
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        processor.handleActivityResult(requestCode, resultCode, data)

    override fun onBillingInitialized() {
        // This refreshes the processor's own records; owned changes only through
        // refreshPurchases() or onPurchased.
        processor.refreshPurchases(object : BillingProcessor.PurchaseRefreshListener {
            override fun onComplete() = listener.onPurchasesRefreshed()
        })
        // An empty list adds no ids but replays the query for those collected while the processor
        // was not ready.
        if (wanted.isNotEmpty()) loadDetails(emptyList())
    }

    override fun onPurchased(productId: String, info: PurchaseInfo?) {
        owned.add(productId)
        listener.onPurchaseCompleted(productId, info?.let { TransactionDetails(it) })
    }

    override fun onBillingError() = listener.onPurchaseError(ERROR_NOT_STARTED, null)

    companion object {
        const val ERROR_NOT_READY = 1
        const val ERROR_NOT_STARTED = 2

        fun isAvailable(context: Context) = BillingProcessor.isIabServiceAvailable(context)
    }
}
