// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): the waterfall an ad came from.
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
    String getName();

    long getLatencyMillis();
}
