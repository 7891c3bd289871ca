/*
 * Holds static analytics flags that gate Adjust setup. It also reads the Adjust ad id
 * asynchronously, caching it and forwarding it to AdjustBridge.
 */
package com.calvavo.nthrrch.statistics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAdidReadListener;

public class AnalyticsConfig {
    public static boolean isConfigLoaded = false;
    public static boolean isAdjustEnabled = false;
    public static boolean isAdjustSandbox = false;
    public static String adjust_adid = "";

    public static void LoadAdjustAdid() {
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                // A null id leaves the previous cached value but is still forwarded.
                if(adid != null)
                    adjust_adid = adid;
                AdjustBridge.setAdjustAdid(adid);
            }
        });
    }
}
