package com.belvirix.lib.store.Yookassa;

/**
 * Outcome of tokenizing a payment in the checkout.
 */
public interface TokenOperations {
    void onTokenSuccess(String token, InAppInfo info);

    void onTokenFail(String error, String data);
}
