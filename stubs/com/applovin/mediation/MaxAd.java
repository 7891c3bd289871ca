// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdWaterfallInfo getWaterfall();

    double getRevenue();

    String getNetworkName();

    String getAdUnitId();

    String getPlacement();
}
