// Stand-in for the billing library's transaction model (TransactionDetails).
package com.prinoro.caro.iab;

public class TransactionDetails {
    public final String productId;
    public final String orderId;
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
        this.productId = purchaseInfo.purchaseData.productId;
        this.orderId = purchaseInfo.purchaseData.orderId;
    }
}
