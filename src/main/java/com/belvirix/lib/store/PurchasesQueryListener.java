/*
 * Callback for a details query, with each product's details wrapped as SkuProductDetail.
 */
package com.belvirix.lib.store;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesQueryListener {
    void onQueryDetailsResponse(BillingResult billingResult, List<SkuProductDetail> skuProductDetailList);
}
