/*
 * Payment outcomes whose ordinals are sent to native code, so their order matters.
 */
package com.belvirix.lib.store.Yookassa;

public enum PurchaseStatus {
    SUCCEEDED,
    CANCELED,
    WAITING_FOR_CAPTURE,
    PENDING,
    ERROR,
    USER_CANCELED
}
