/*
 * Receives verified purchases and a parameterless restore notice.
 */
package com.calvavo.nthrrch.statistics;

public interface PurchaseReporter {
    void reportPurchaseVerified(VerifiedPurchaseInfo purchaseInfo);
    void reportRestore();
}
