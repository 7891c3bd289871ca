// Stand-in for the AppLovin SDK: settings the app applies before initialization.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private final AppLovinTermsAndPrivacyPolicyFlowSettings flowSettings =
            new AppLovinTermsAndPrivacyPolicyFlowSettings();
    private String userIdentifier;

    public AppLovinTermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return flowSettings;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
