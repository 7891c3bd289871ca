// Stand-in for the AppLovin SDK: the configuration handed to the initialization listener. The
// country is the device's locale country here (the real SDK asks its servers).
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
