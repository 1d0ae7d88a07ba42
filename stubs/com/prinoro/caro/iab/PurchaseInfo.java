// Stand-in for the billing library's purchase model (PurchaseInfo).
package com.prinoro.caro.iab;

public class PurchaseInfo {
    public final PurchaseData purchaseData;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }
}
