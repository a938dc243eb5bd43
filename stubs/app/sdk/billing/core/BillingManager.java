/**
 * Stand-in for the billing manager over Google Play billing (not served by Maven). No store is
 * reachable: nothing is owned, prices never load and a purchase never completes. Only a test may
 * mark a product as owned, through setOwnedForTest.
 */
package app.sdk.billing.core;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingManager {
    public static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> ownedForTest = new HashSet<>();

    /** Test-only. */
    public static void setOwnedForTest(String productId, boolean owned) {
        if (owned) {
            ownedForTest.add(productId);
        } else {
            ownedForTest.remove(productId);
        }
    }

    private final BillingHandler handler;

    public BillingManager(Context context, String licenseKey, String merchantId, BillingHandler handler) {
        this.handler = handler;
    }

    public boolean isPurchased(String productId) {
        return ownedForTest.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return ownedForTest.contains(productId);
    }

    public void purchase(Activity activity, String productId) {
        unavailable();
    }

    public void subscribe(Activity activity, String productId) {
        unavailable();
    }

    private void unavailable() {
        if (handler != null) {
            handler.onBillingError(BILLING_UNAVAILABLE, null);
        }
    }

    public void restorePurchases(RestoreCallback callback) {
        callback.onRestoreCompleted();
    }

    public void loadOfferPrice(String productId, PriceListener listener) {
        listener.onError(productId);
    }

    public void loadProductPrice(String productId, PriceListener listener) {
        listener.onError(productId);
    }

    public interface BillingHandler {
        void onProductPurchased(String productId, PurchaseDetails details);

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();

        void onPurchaseHistoryRestored();
    }

    public interface PriceListener {
        void onPriceLoaded(String productId, String priceText, double amount, String currency, boolean success, String fullPriceWithCurrency);

        void onError(String productId);
    }

    public interface RestoreCallback {
        void onRestoreFailed();

        void onRestoreCompleted();
    }
}
