/*
 * Opens the AppLovin mediation debugger through the SDK instance for the engine activity's
 * application context.
 */
package com.calvavo.nthrrch.ads;

import com.applovin.sdk.AppLovinSdk;

import dev.axmol.lib.AxmolEngine;

public class AppLovinMediationDebugger implements MediationDebugger
{
    private final AppLovinSdk _appLovinSDK;

    public AppLovinMediationDebugger()
    {
        _appLovinSDK = AppLovinSdk.getInstance(AxmolEngine.getActivity().getApplicationContext());
    }

    @Override
    public void show()
    {
        // Each call opens the SDK's debugger screen.
        _appLovinSDK.showMediationDebugger();
    }
}
