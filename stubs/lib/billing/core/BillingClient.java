/** Stand-in for the app-wide billing client over Google Play billing (not served by Maven); answers as BillingManager does: unpaid. */
package lib.billing.core;

import android.content.Context;

import app.sdk.billing.core.BillingManager;

public class BillingClient extends BillingManager {
    public BillingClient(Context context, String licenseKey, String merchantId, BillingHandler handler) {
        super(context, licenseKey, merchantId, handler);
    }
}
