package com.belvirix.lib.store;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

/**
 * The Play Billing calls that differ between the ProductDetails API (PurchaseV6) and the older
 * SkuDetails API (PurchaseLegacy).
 */
public interface IPurchaseClient {
    int purchase(BillingClient client, SkuProductDetail details);

    void queryDetailsAsync(BillingClient client, String[] productIds, PurchasesQueryListener listener);

    void queryPurchaseAsync(BillingClient client, PurchasesResponseListener listener);

    void queryPurchaseHistoryAsync(BillingClient client, PurchaseHistoryResponseListener listener);
}
