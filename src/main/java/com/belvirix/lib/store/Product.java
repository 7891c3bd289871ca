package com.belvirix.lib.store;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * A Google Play purchase as the game receives it.
 */
public class Product extends Purchase {
    public Product(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    public Product(Purchase purchase) throws JSONException {
        this(purchase.getOriginalJson(), purchase.getSignature());
    }
}
