// Stand-in for the in-app billing library (BillingProcessor): answers unpaid; only a test's own call sets a purchase.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.prinoro.caro.iab.PurchaseData;
import com.prinoro.caro.iab.PurchaseInfo;
import com.prinoro.caro.iab.SkuDetails;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingProcessor {
    public interface BillingEventListener {
        default void onInitialized() {}
        default void onBillingInitialized() {}
        default void onProductPurchased(String productId, PurchaseInfo info) {}
        default void onPurchased(String productId, PurchaseInfo info) {}
        default void onBillingError() {}
        default void onPurchaseCancelled() {}
        default void onBillingCheck() {}
        default void onPurchaseHistoryRestored() {}
    }

    public interface PurchaseRefreshListener {
        default void onRefreshSuccess() {}
        default void onRefresh() {}
        default void onRefreshFinished() {}
        default void onComplete() {}
    }

    public interface SkuDetailsListener {
        default void onSkuDetails(List<SkuDetails> details) {}
        default void onSuccess(List<SkuDetails> details) {}
        default void onError(String error) {}
        default void onFailure(String error) {}
    }

    /** The store's catalogue: plain prices keyed by product id. */
    static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    static final Map<String, PurchaseInfo> OWNED = new LinkedHashMap<>();
    static final List<BillingProcessor> LIVE = new ArrayList<>();

    static {
        add(new SkuDetails(utils.Constants.SKU_MONTHLY, "Caro Pro monthly", true, "USD", 4.99, "P1M", ""));
        add(new SkuDetails(utils.Constants.SKU_YEARLY, "Caro Pro yearly", true, "USD", 29.99, "P1Y", "P7D"));
        add(new SkuDetails(utils.Constants.SKU_LIFETIME, "Caro Pro lifetime", false, "USD", 59.99, "", ""));
        add(new SkuDetails(utils.Constants.SKU_OFFER_MONTHLY, "Caro Pro monthly", true, "USD", 7.99, "P1M", ""));
        add(new SkuDetails(utils.Constants.SKU_OFFER_YEARLY, "Caro Pro yearly", true, "USD", 49.99, "P1Y", ""));
        add(new SkuDetails(utils.Constants.SKU_OFFER_LIFETIME, "Caro Pro lifetime", false, "USD", 99.99, "", ""));
    }

    private static void add(SkuDetails d) {
        PRODUCTS.put(d.productId, d);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String licenseKey;
    private BillingEventListener listener;
    private boolean initialized;
    private String pendingProductId;

    public BillingProcessor(Context context, String licenseKey, BillingEventListener listener) {
        this.licenseKey = licenseKey;
        this.listener = listener;
    }

    /**
     * This stub always answers true, while the library checks whether the device's Play Store
     * offers the billing service.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public BillingEventListener getListener() { return listener; }

    public void setListener(BillingEventListener listener) { this.listener = listener; }

    /**
     * This stub reports the processor as initialized on the next main-looper turn without
     * contacting Google Play, while the library first binds to Play's billing service.
     */
    public void initialize() {
        initialized = true;
        if (!LIVE.contains(this)) LIVE.add(this);
        main.post(() -> {
            if (listener != null) { listener.onInitialized(); listener.onBillingInitialized(); }
        });
    }

    public boolean isInitialized() { return initialized; }

    public void release() {
        initialized = false;
        pendingProductId = null;
        LIVE.remove(this);
    }

    private static List<String> owned(boolean subscription) {
        List<String> ids = new ArrayList<>();
        for (PurchaseInfo p : OWNED.values())
            if (PRODUCTS.get(p.purchaseData.productId).isSubscription == subscription) ids.add(p.purchaseData.productId);
        return ids;
    }

    /** Whether the store holds any purchase of this app (only a test's call records one). */
    public static boolean ownsAny() { return !OWNED.isEmpty(); }

    public List<String> purchasedProducts() { return owned(false); }
    public List<String> inAppPurchases() { return owned(false); }
    public List<String> subscriptions() { return owned(true); }
    public List<String> subscriptionPurchases() { return owned(true); }

    public boolean isPurchasedOneTime(String productId) { return OWNED.containsKey(productId) && purchasedProducts().contains(productId); }
    public boolean isLifetimeActive(String productId) { return isPurchasedOneTime(productId); }
    public boolean isSubscribed(String productId) { return OWNED.containsKey(productId) && subscriptions().contains(productId); }
    public boolean isSubscriptionActive(String productId) { return isSubscribed(productId); }

    public PurchaseInfo getPurchaseInfo(String productId) { return OWNED.get(productId); }

    public void refreshPurchases(PurchaseRefreshListener l) {
        main.post(() -> {
            if (!initialized) return;
            l.onRefreshSuccess(); l.onRefresh(); l.onRefreshFinished(); l.onComplete();
        });
    }

    public void loadPurchases(PurchaseRefreshListener l) { refreshPurchases(l); }

    /**
     * This stub answers from the fixed catalogue above, while the library asks Google Play for
     * product details.
     */
    private void details(List<String> ids, boolean subscription, SkuDetailsListener l) {
        main.post(() -> {
            if (!initialized) { l.onError("Billing not initialized"); l.onFailure("Billing not initialized"); return; }
            List<SkuDetails> found = new ArrayList<>();
            for (String id : ids) {
                SkuDetails d = PRODUCTS.get(id);
                if (d != null && d.isSubscription == subscription) found.add(d);
            }
            l.onSkuDetails(found); l.onSuccess(found);
        });
    }

    public void getProductDetails(SkuDetailsListener l, String productId) { details(List.of(productId), false, l); }
    public void querySkuDetailsFor(SkuDetailsListener l, String productId) { getProductDetails(l, productId); }
    public void fetchPurchases(List<String> ids, SkuDetailsListener l) { details(ids, false, l); }
    public void getPurchaseDetails(List<String> ids, SkuDetailsListener l) { details(ids, false, l); }
    public void querySkus(List<String> ids, SkuDetailsListener l) { details(ids, true, l); }
    public void querySkuDetailsList(List<String> ids, SkuDetailsListener l) { details(ids, true, l); }

    public void querySkuDetails(List<String> ids, String type, SkuDetailsListener l) { details(ids, "subs".equals(type), l); }
    public void querySubscriptionDetails(List<String> ids, String type, SkuDetailsListener l) { querySkuDetails(ids, type, l); }

    /** Opens the store's purchase flow. It never completes by itself. */
    public boolean purchase(Activity activity, String productId) {
        // This stub returns true without opening any purchase screen, and the purchase only
        // completes through setPurchasedForTest. The library instead launches Google Play's
        // purchase flow.
        if (!initialized || !PRODUCTS.containsKey(productId) || OWNED.containsKey(productId)) return false;
        pendingProductId = productId;
        return true;
    }

    public boolean subscribe(Activity activity, String productId) { return purchase(activity, productId); }

    public String getPendingProductId() { return pendingProductId; }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }

    /** For tests only: the store records a purchase and tells the screen whose flow waits for it. */
    public static PurchaseInfo setPurchasedForTest(String productId) {
        SkuDetails d = PRODUCTS.get(productId);
        if (d == null) throw new IllegalArgumentException("Unknown product " + productId);
        PurchaseInfo info = new PurchaseInfo(new PurchaseData(productId, "TEST." + (OWNED.size() + 1), new Date(), d.isSubscription));
        OWNED.put(productId, info);
        for (BillingProcessor bp : new ArrayList<>(LIVE)) {
            if (productId.equals(bp.pendingProductId) && bp.listener != null) {
                bp.pendingProductId = null;
                bp.listener.onProductPurchased(productId, info);
                bp.listener.onPurchased(productId, info);
            }
        }
        return info;
    }

    /** For tests only: the store forgets every purchase. */
    public static void resetForTest() {
        OWNED.clear();
    }
}
