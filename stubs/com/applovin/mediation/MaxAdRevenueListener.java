// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): the revenue of a shown ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
