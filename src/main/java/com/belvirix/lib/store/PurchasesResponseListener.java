/*
 * Callback for a purchases query: the billing result and the purchases Play Billing returned.
 */
package com.belvirix.lib.store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
