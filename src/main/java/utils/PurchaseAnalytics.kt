package utils

import android.util.Log

/** Purchase events for the analytics log: the event name is the product id. */
object PurchaseAnalytics {
    fun log(event: String, deviceToken: String, productId: String, price: String) {
        Log.i("PurchaseAnalytics", "$event product=$productId price=$price device=$deviceToken")
    }

    fun logPurchase(event: String, deviceToken: String, productId: String, price: String) =
        log(event, deviceToken, productId, price)
}
