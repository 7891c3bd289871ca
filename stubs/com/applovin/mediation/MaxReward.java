// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): the reward of a watched rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
