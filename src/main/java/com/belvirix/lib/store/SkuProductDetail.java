/*
 * Holds exactly one of the two detail types: each constructor sets the other field to null, so a
 * caller reads the getter matching the API that made the object.
 */
package com.belvirix.lib.store;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

/**
 * Details of one product: ProductDetails from PurchaseV6 or SkuDetails from PurchaseLegacy.
 */
public class SkuProductDetail {
    private final ProductDetails _productDetails;
    private final SkuDetails _skuDetails;

    public SkuProductDetail(ProductDetails productDetails) {
        _productDetails = productDetails;
        _skuDetails = null;
    }

    public SkuProductDetail(SkuDetails skuDetails) {
        _productDetails = null;
        _skuDetails = skuDetails;
    }

    public ProductDetails getProductDetails() {
        return _productDetails;
    }

    /**
     * PurchaseLegacy reads this for setSkuDetails when it launches a purchase.
     */
    public SkuDetails getSkuDetails() {
        return _skuDetails;
    }
}
