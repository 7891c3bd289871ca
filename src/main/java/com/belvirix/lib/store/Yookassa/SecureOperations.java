package com.belvirix.lib.store.Yookassa;

/**
 * Outcome of a 3-D Secure confirmation.
 */
public interface SecureOperations {
    void OnSuccess(SecuredPurchase securedPurchase);

    void onCanceled(SecuredPurchase securedPurchase);

    void onFailed(SecuredPurchase securedPurchase);
}
