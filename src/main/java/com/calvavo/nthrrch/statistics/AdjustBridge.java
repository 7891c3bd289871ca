/*
 * Stores one process-wide id string for any thread to set and read; null is stored as empty.
 */
package com.calvavo.nthrrch.statistics;

public final class AdjustBridge {

    private static volatile String adjustAdid = "";

    private AdjustBridge() {
    }

    public static String getAdjustAdid() {
        return adjustAdid;
    }

    public static void setAdjustAdid(String adid) {
        adjustAdid = adid != null ? adid : "";
    }
}
