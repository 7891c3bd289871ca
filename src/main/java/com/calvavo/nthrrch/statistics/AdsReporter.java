/*
 * Declares callbacks for interstitial and rewarded-video events: load waiting times, presentation
 * times, per-placement requests and finishes, clicks, ads being disabled, and loading start and
 * stop for a named ad type.
 */
package com.calvavo.nthrrch.statistics;

public interface AdsReporter {
    void reportInterstitialLoaded(float waitingTime);
    void reportInterstitialPresented(float presentTime);
    void reportWatchingVideoLoaded(float waitingTime);
    void reportRewardedVideoRequested(String placement);
    void reportRewardedVideoFinished(String placement, float presentTime);
    void reportInterstitialClick();
    void reportRewardedVideoClick();
    void reportAdsDisabled();
    void reportAdsStartLoading(String adsType);
    void reportAdsStopLoading(String adsType);

}
