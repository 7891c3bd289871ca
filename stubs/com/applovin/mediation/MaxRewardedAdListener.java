// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): rewarded ad events.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
