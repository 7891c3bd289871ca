// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): why a load or display failed.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
