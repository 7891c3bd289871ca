/*
 * Starts the Adjust SDK at most once per process, and only when the config is loaded,
 * ApplovinInicializedInfo reports initialized and Adjust is enabled. InicializeAnalytics may be
 * called repeatedly until all of these hold.
 */
package com.calvavo.nthrrch.statistics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.calvavo.nthrrch.R;
import com.calvavo.nthrrch.inicializeInfo.ApplovinInicializedInfo;

import dev.axmol.lib.AxmolEngine;

public class AnalyticsSdkManager {
    private static final AnalyticsSdkManager instance = new AnalyticsSdkManager();

    public static AnalyticsSdkManager getInstance() {
        return instance;
    }

    private boolean isAdjustInited = false;

    public void InicializeAnalytics() {
        //initialize only once
        if(AnalyticsConfig.isConfigLoaded && ApplovinInicializedInfo.getInstance().isInicialized() && AnalyticsConfig.isAdjustEnabled && !isAdjustInited) {
            // The flag is set before setup, so later calls return early even if the setup below
            // throws.
            isAdjustInited = true;

            AdjustConfig config = new AdjustConfig(AxmolEngine.getActivity(),
                    AxmolEngine.getActivity().getString(R.string.AdjustAppToken),
                    AnalyticsConfig.isAdjustSandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);

            // Sandbox mode logs verbosely, while production logs only errors.
            if (AnalyticsConfig.isAdjustSandbox)
                config.setLogLevel(LogLevel.VERBOSE);
            else
                config.setLogLevel(LogLevel.ERROR);

            Adjust.initSdk(config);
            // The ad id read is started only after initSdk has run.
            AnalyticsConfig.LoadAdjustAdid();
        }
    }
}
