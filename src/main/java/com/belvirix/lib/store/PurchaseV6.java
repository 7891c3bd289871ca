/*
 * Implements the purchase client on Play Billing's product-details API and restricts every request
 * to one-time INAPP products. It launches the billing flow for a single product and queries
 * product details, current purchases and purchase history. Each query is passed straight to the
 * BillingClient with an INAPP filter, and the results are adapted to the project's listener types.
 */
package com.belvirix.lib.store;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import dev.axmol.lib.AxmolEngine;

import java.util.ArrayList;
import java.util.List;

public class PurchaseV6 implements IPurchaseClient {
    @Override
    public int purchase(BillingClient client, SkuProductDetail details) {
        // The flow carries a one-item list built from the ProductDetails wrapped in the given
        // SkuProductDetail.
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>(1);
        BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details.getProductDetails())
                .build();
        list.add(product);

        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(list)
                .build();
        // Returns only the launch response code. The purchase itself is reported later through the
        // BillingClient's PurchasesUpdatedListener.
        return client.launchBillingFlow(AxmolEngine.getActivity(), params).getResponseCode();
    }

    @Override
    public void queryDetailsAsync(BillingClient client, String[] productIds, @NonNull PurchasesQueryListener listener) {
        // Every id is queried as an in-app product; the ids "a" and "b" give two Product entries
        // of type INAPP.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>(productIds.length);
        for (String id : productIds) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(product);
        }

        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        QueryProductDetailsParams queryProductDetailsParams = builder
                .setProductList(productList)
                .build();
        client.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> {
            // Capacity falls to zero when the library passes a null list. On a non-OK result, the
            // listener still receives an empty list together with the result, so callers must
            // check the response code.
            List<SkuProductDetail> prod = new ArrayList<>(list != null ? list.size() : 0);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for(ProductDetails details : list) {
                    prod.add(new SkuProductDetail(details));
                }
            }
            listener.onQueryDetailsResponse(billingResult, prod);
        });
    }

    @Override
    public void queryPurchaseAsync(BillingClient client, @NonNull PurchasesResponseListener listener) {
        // The method reference adapts the project's PurchasesResponseListener to the library's
        // callback type.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), listener::onQueryPurchasesResponse);
    }

    @Override
    public void queryPurchaseHistoryAsync(BillingClient client, @NonNull PurchaseHistoryResponseListener listener) {
        // The listener is passed through unchanged, so history records reach it exactly as the
        // library delivers them.
        client.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                listener);
    }
}
