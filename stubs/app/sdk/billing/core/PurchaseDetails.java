/** Stand-in for the billing library's purchase details (not served by Maven); no purchase ever completes here. */
package app.sdk.billing.core;

public class PurchaseDetails {
}
