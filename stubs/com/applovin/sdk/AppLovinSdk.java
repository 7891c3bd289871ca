// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): initialization
// succeeds locally and the listener is called back on the main thread, as the SDK does.
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private Context context;
    private AppLovinSdkConfiguration configuration;
    private String sdkKey;

    private AppLovinSdk(Context context) {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfig,
                           SdkInitializationListener listener) {
        sdkKey = initConfig.getSdkKey();
        // The real SDK fetches its configuration from its servers first. Here the listener gets an
        // empty configuration after a single main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> {
            configuration = new AppLovinSdkConfiguration();
            listener.onSdkInitialized(configuration);
        });
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    String getSdkKey() {
        return sdkKey;
    }

    public void showMediationDebugger() {
        context.startActivity(new Intent(context, MediationDebuggerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
