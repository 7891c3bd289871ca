/*
 * Listener through which PurchaseProcessor reports each request's failure or parsed success.
 */
package com.belvirix.lib.store.Yookassa;

public interface PurchaseOperations {
    void onPurchaseFail();
    void onPurchaseSuccess(InAppInfoResponse response, String json);
}
