/*
 * Implements the purchase client with the SkuDetails calls, always for one-time in-app products
 * (SkuType.INAPP). Details come back wrapped in SkuProductDetail, and a purchase launches the
 * billing flow from the engine's current activity.
 */
package com.belvirix.lib.store;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import dev.axmol.lib.AxmolEngine;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SkuDetails path, for Play Store versions without the ProductDetails feature.
 */
public class PurchaseLegacy implements IPurchaseClient {
    @Override
    public int purchase(BillingClient client, SkuProductDetail details) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(details.getSkuDetails())
                .build();
        // Returns only the launch's response code; the purchase itself arrives later through the
        // purchases listener the client was built with.
        return client.launchBillingFlow(AxmolEngine.getActivity(), params).getResponseCode();
    }

    @Override
    public void queryDetailsAsync(BillingClient client, String[] productIds, @NonNull PurchasesQueryListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(productIds))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, (billingResult, list) -> {
            // The list can be null, hence the size check; on any non-OK result the listener gets
            // this list empty.
            ArrayList<SkuProductDetail> prod = new ArrayList<>(list != null ? list.size() : 0);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (SkuDetails details : list) {
                    prod.add(new SkuProductDetail(details));
                }
            }
            // The listener is called for every reply, so callers must check the billing result
            // before trusting an empty list.
            listener.onQueryDetailsResponse(billingResult, prod);
        });
    }

    @Override
    public void queryPurchaseAsync(BillingClient client, @NonNull PurchasesResponseListener listener) {
        // The method reference adapts Play's listener to this package's interface, which has the
        // same parameters.
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener::onQueryPurchasesResponse);
    }

    @Override
    public void queryPurchaseHistoryAsync(BillingClient client, @NonNull PurchaseHistoryResponseListener listener) {
        client.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, listener);
    }
}
