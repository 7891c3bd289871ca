/*
 * Runs the game's Axmol activity and starts its analytics and ad SDKs. Native libraries load once,
 * when the class is initialised. onCreate sets up the window, initialises Amplitude and, 200 ms
 * later, starts AppLovin with its terms and privacy-policy flow. When AppLovin reports it is
 * ready, the listener sets the shared ready flags, starts the analytics manager and sets
 * AppLovin's user identifier to Amplitude's device ID. Activity results go to the base class first
 * and then to ActivityResultDispatcher.
 */
package com.calvavo.nthrrch;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.amplitude.api.Amplitude;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.idsi.lib.system.ActivityResultDispatcher;
import com.calvavo.nthrrch.inicializeInfo.AmplitudeInicializeInfo;
import com.calvavo.nthrrch.inicializeInfo.ApplovinInicializedInfo;
import com.calvavo.nthrrch.statistics.AnalyticsSdkManager;
import com.calvavo.nthrrch.statistics.AdjustInitializer;

import dev.axmol.lib.AxmolActivity;
import dev.axmol.lib.AxmolEngine;
import dev.axmol.lib.SharedLoader;

public class AppActivity extends AxmolActivity {

    static {
        // Runs once per class load, so the native libraries are in place before any instance is
        // created.
        SharedLoader.load();
    }

    public void initializationApplovin() {

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder( getString(R.string.AppLovinSdkKey) )
                .setMediationProvider( "max" )
                .build();

        // The same settings object is set up here before initialize() is called, and the listener
        // reuses it to set the user identifier.
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(this).getSettings();

        // Set terms and privacy policy URLs
        settings.getTermsAndPrivacyPolicyFlowSettings()
                .setEnabled(true);
        settings.getTermsAndPrivacyPolicyFlowSettings()
                .setPrivacyPolicyUri(Uri.parse(getString(R.string.PrivacyPolicyUrl)));
        settings.getTermsAndPrivacyPolicyFlowSettings()
                .setTermsOfServiceUri(Uri.parse(getString(R.string.TermsOfUseUrl)));

        settings.getTermsAndPrivacyPolicyFlowSettings().setShowTermsAndPrivacyPolicyAlertInGdpr( true );

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Only the Amplitude flag is delayed, by 2000 ms; the three calls below run as
                // soon as the callback fires.
                new Handler().postDelayed(() -> {
                    AmplitudeInicializeInfo.getInstance().setInicialized(true);
                },2000);

                AdjustInitializer.GetInstance().SetIsApplovinInited ();
                ApplovinInicializedInfo.getInstance().setInicialized(true);
                AnalyticsSdkManager.getInstance().InicializeAnalytics();

                // Amplitude is initialised in onCreate before this init is scheduled, so its
                // device ID is already available here.
                settings.setUserIdentifier(Amplitude.getInstance().getDeviceId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so the dispatcher sees every result the base activity received.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the setting is already in place while the base onCreate
        // runs.
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        setTheme(R.style.MainTheme);
        // A second instance that is not the task root stops here, so it repeats no window setup
        // and no SDK setup.
        if(!isTaskRoot()) {
            return;
        }

        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // Uses the engine activity's application context, so AxmolEngine.getActivity() must
        // already be set once super.onCreate returns.
        Amplitude.getInstance().initialize(AxmolEngine.getActivity().getApplicationContext(), getString(R.string.AmplitudeApiKey));
        Amplitude.getInstance().enableForegroundTracking(getApplication());

        getGLSurfaceView().setMultipleTouchEnabled(false);

        // AppLovin starts 200 ms after onCreate, on the Handler of the thread that created it.
        new Handler().postDelayed(() -> {

            initializationApplovin();
        },200);
    }

    /**
     * These lifecycle overrides only call the base class and add nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
