// Stand-in for the billing library's product details model (SkuDetails).
package com.prinoro.caro.iab;

public class SkuDetails {
    public final String productId;
    public final String title;
    public final boolean isSubscription;
    public final String currency;
    public final Double priceValue;
    public final long priceAmountMicros;
    public final String priceText;
    public final String price;
    public final String subscriptionPeriod;
    public final String subscriptionFreeTrialPeriod;
    public final boolean haveTrialPeriod;
    public final boolean hasFreeTrial;

    public SkuDetails(String productId, String title, boolean isSubscription, String currency, double priceValue,
                      String subscriptionPeriod, String subscriptionFreeTrialPeriod) {
        this.productId = productId;
        this.title = title;
        this.isSubscription = isSubscription;
        this.currency = currency;
        this.priceValue = priceValue;
        this.priceAmountMicros = Math.round(priceValue * 1_000_000);
        // The price text is built here from the currency's US symbol and two decimals (USD 4.99
        // gives "$4.99"), where the billing library takes the store's own formatted price.
        this.priceText = java.util.Currency.getInstance(currency).getSymbol(java.util.Locale.US)
                + String.format(java.util.Locale.US, "%.2f", priceValue);
        this.price = priceText;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionFreeTrialPeriod = subscriptionFreeTrialPeriod;
        this.haveTrialPeriod = !subscriptionFreeTrialPeriod.isEmpty();
        this.hasFreeTrial = haveTrialPeriod;
    }
}
