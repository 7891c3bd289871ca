/*
 * Maps the server's status text to a PurchaseStatus using two fixed tables, one with
 * payment.-prefixed keys and one with bare keys. Text that matches neither table becomes ERROR.
 */
package com.belvirix.lib.store.Yookassa;

import java.util.HashMap;
import java.util.Map;

public class PurchaseResponseHandler {
    private static final Map<String, PurchaseStatus> STATUS_MAP;
    private static final Map<String, PurchaseStatus> STATUS_MAP_ALT;
    static {
        STATUS_MAP = createStatusMap();
        STATUS_MAP_ALT = createStatusMapAlt();
    }


    private static Map<String, PurchaseStatus> createStatusMap() {
        Map<String, PurchaseStatus> map = new HashMap<>();
        map.put("payment.succeeded", PurchaseStatus.SUCCEEDED);
        map.put("payment.canceled", PurchaseStatus.CANCELED);
        map.put("payment.waiting_for_capture", PurchaseStatus.WAITING_FOR_CAPTURE);
        map.put("payment.pending", PurchaseStatus.PENDING);
        map.put("error", PurchaseStatus.ERROR);
        return map;
    }

    private static Map<String, PurchaseStatus> createStatusMapAlt() {
        Map<String, PurchaseStatus> map = new HashMap<>();
        map.put("succeeded", PurchaseStatus.SUCCEEDED);
        map.put("canceled", PurchaseStatus.CANCELED);
        map.put("waiting_for_capture", PurchaseStatus.WAITING_FOR_CAPTURE);
        map.put("pending", PurchaseStatus.PENDING);
        map.put("error", PurchaseStatus.ERROR);
        return map;
    }

    /**
     * The prefixed table wins, and when it yields ERROR the bare table decides. For example,
     * payment.pending gives PENDING, and pending misses the first table but gets PENDING from the
     * second. refunded or null gives ERROR, because HashMap returns the default for an absent or
     * null key.
     */
    private static PurchaseStatus getPurchaseStatusFromString(String status){
        PurchaseStatus fromPrimary = STATUS_MAP.getOrDefault(status, PurchaseStatus.ERROR);
        PurchaseStatus fromAlt = STATUS_MAP_ALT.getOrDefault(status, PurchaseStatus.ERROR);
        return fromPrimary == PurchaseStatus.ERROR ? fromAlt : fromPrimary;
    }

    public PurchaseStatus validateResponse(InAppInfoResponse response){
        return getPurchaseStatusFromString(response.getStatus());
    }
}
