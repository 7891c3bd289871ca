// Stand-in for the AppLovin SDK's mediation debugger screen: the SDK key and its state, as text.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MediationDebuggerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        text.setText("Mediation Debugger\nSDK key: " + sdk.getSdkKey() + "\nInitialized: " + sdk.isInitialized());
        setContentView(text);
    }
}
