/*
 * Immutable purchase result handed to native code. It holds the server's raw response JSON, a
 * product name (the in-app id on the success path) and the payment token.
 */
package com.belvirix.lib.store.Yookassa;

import androidx.annotation.NonNull;

public class ProductYookassa {
    private final String _jsonPurchaseInfo;
    private final String _name;
    private final String _token;

    public ProductYookassa(@NonNull
                           String jsonPurchaseInfo,
                           @NonNull
                           String name,
                           String token) {
        _jsonPurchaseInfo = jsonPurchaseInfo;
        _name = name;
        _token = token;
    }

    public String getJsonPurchaseInfo() {
        return _jsonPurchaseInfo;
    }

    public String getName() {
        return _name;
    }

    public String getToken() {
        return _token;
    }

    /**
     * Every field defaults to an empty string, so the getters never return null for an object
     * built this way.
     */
    public ProductYookassa(){
        _jsonPurchaseInfo = "";
        _name = "";
        _token = "";
    }
}
