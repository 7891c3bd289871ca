/*
 * Copies analytics settings into the static AnalyticsConfig fields, then asks the
 * AnalyticsSdkManager singleton to initialize analytics with them.
 */
package com.calvavo.nthrrch;

import com.calvavo.nthrrch.statistics.AnalyticsConfig;
import com.calvavo.nthrrch.statistics.AnalyticsSdkManager;

import java.nio.ByteBuffer;

public class AnalyticsManager {

    private final ByteBuffer _ccpObject;

    public AnalyticsManager(ByteBuffer ccpObject){
        _ccpObject=ccpObject;
    }

    public void setAnalyticsConfig(boolean isAdjustEnabled, boolean isAdjustSandbox){
        AnalyticsConfig.isConfigLoaded =true;
        AnalyticsConfig.isAdjustEnabled =isAdjustEnabled;
        AnalyticsConfig.isAdjustSandbox = isAdjustSandbox;
        AnalyticsSdkManager.getInstance().InicializeAnalytics();

    }

    public void testEnableAdjust(){
        // This only acts after setAnalyticsConfig has run at least once; it then forces Adjust on
        // in sandbox mode and initializes again.
        if(AnalyticsConfig.isConfigLoaded) {
            AnalyticsConfig.isAdjustEnabled = true;
            AnalyticsConfig.isAdjustSandbox = true;
            AnalyticsSdkManager.getInstance().InicializeAnalytics();
        }
    }
}
