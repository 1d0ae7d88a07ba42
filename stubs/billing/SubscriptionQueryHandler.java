// Stand-in for the billing library's subscription-details response handler: hands on the subscriptions found.
package billing;

import com.prinoro.caro.iab.SkuDetails;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionQueryHandler implements BillingProcessor.SkuDetailsListener {
    private final BillingProcessor processor;
    private final BillingProcessor.SkuDetailsListener listener;

    public SubscriptionQueryHandler(BillingProcessor processor, BillingProcessor.SkuDetailsListener listener) {
        this.processor = processor;
        this.listener = listener;
    }

    @Override
    public void onSkuDetails(List<SkuDetails> details) {
        if (!processor.isInitialized()) { onError("Billing not initialized"); return; }
        List<SkuDetails> subs = new ArrayList<>();
        for (SkuDetails d : details) if (d.isSubscription) subs.add(d);
        listener.onSkuDetails(subs);
        listener.onSuccess(subs);
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
        listener.onFailure(error);
    }
}
