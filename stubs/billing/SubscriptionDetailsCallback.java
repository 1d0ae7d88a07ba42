// Stand-in for the billing library's subscription-details callback: as SubscriptionQueryHandler.
package billing;

public class SubscriptionDetailsCallback extends SubscriptionQueryHandler {
    public SubscriptionDetailsCallback(BillingProcessor processor, BillingProcessor.SkuDetailsListener listener) {
        super(processor, listener);
    }
}
