// Stand-in for the billing library's purchase data model (PurchaseData).
package com.prinoro.caro.iab;

import java.util.Date;

public class PurchaseData {
    public final String productId;
    public final String orderId;
    public final Date purchaseTime;
    public final boolean autoRenewing;

    public PurchaseData(String productId, String orderId, Date purchaseTime, boolean autoRenewing) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }
}
