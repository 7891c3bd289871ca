/*
 * Wraps a MAX rewarded ad for the RewardedVideo base class. Loading waits until
 * setLoadEnable(true) and an initialised SDK. Load outcomes go to the base class as events and as
 * JSON, as for interstitials. Revenue is held back: the revenue callback stores the JSON and its
 * value, and onUserRewarded sends them after the reward, then clears them.
 */
package com.calvavo.nthrrch.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;

public class AppLovinRewardedVideo extends RewardedVideo
    implements MaxRewardedAdListener, MaxAdRevenueListener
{
    private final AppLovinSdk _appLovinSDK;
    private final MaxRewardedAd _rewardedVideo;
    /**
     * Overwritten by each revenue callback and cleared once a reward has sent them.
     */
    private String _revenueString;
    /**
     * Paired with _revenueString and set back to 0 once a reward has sent it.
     */
    private double _revenueDouble;
    private boolean _isLoadEnable = false;

    /**
     * Unlike the interstitial, the constructor starts no load; the first load waits for
     * setLoadEnable(true).
     */
    AppLovinRewardedVideo(final ByteBuffer nativePtr,
                          final String adUnitId,
                          final double reloadAttemptCooldown)
    {
        super(nativePtr, reloadAttemptCooldown);

        final Activity activity = AxmolEngine.getActivity();
        _appLovinSDK = AppLovinSdk.getInstance(activity);

        // The ad object comes from getInstance for this ad unit ID instead of being built with
        // new.
        _rewardedVideo = MaxRewardedAd.getInstance(adUnitId, activity);
        _rewardedVideo.setListener(this);
        _rewardedVideo.setRevenueListener(this);
    }

    @Override
    public void destroy()
    {
        super.destroy();

        if (_rewardedVideo != null)
        {
            _rewardedVideo.setListener(null);
            _rewardedVideo.setRevenueListener(null);
        }
    }

    @Override
    public boolean isAvailable()
    {
        return _rewardedVideo.isReady();
    }

    @Override
    protected void load()
    {
        if (!_appLovinSDK.isInitialized())
        {
            onFailedToLoad();
            return;
        }

        if(_isLoadEnable)
        {

            _rewardedVideo.loadAd();
            onStartLoading();
        }
    }

    @Override
    public void onAdClicked(final @NonNull MaxAd ad)
    {
        onClickPerformed();
    }

    @Override
    public void onAdDisplayFailed(final @NonNull MaxAd ad,
                                  final @NonNull MaxError error)
    {
        onFinishShowing(false);
    }

    @Override
    public void onAdDisplayed(final @NonNull MaxAd ad) { }

    @Override
    public void onAdHidden(final @NonNull MaxAd ad)
    {
        // Reports success whenever the ad closes, whether or not a reward arrived.
        onFinishShowing(true);
    }

    @Override
    public void onAdLoadFailed(final @NonNull String adUnitId,
                               final @NonNull MaxError error)
    {
        onFailedToLoad();
        onAdLoadStop(null, error);
    }

    public void onAdLoadStop(@Nullable MaxAd ad, @Nullable MaxError error) {
        String json;
        if (error != null) {
            json = AdRevenueJsonBuilder.buildErrorJson(error.getCode(), error.getMessage());
        } else if (ad != null) {
            json = AdRevenueJsonBuilder.buildLoadStopJson(ad, "REWARDED");
        } else {
            json = "{}";
        }
        onLoadStop(json);
    }

    @Override
    public void onAdLoaded(final @NonNull MaxAd ad)
    {
        onFinishLoading();
        onAdLoadStop(ad, null);
    }
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Each payment overwrites the last, so only the latest revenue before a reward is sent.
        _revenueString = AdRevenueJsonBuilder.buildRevenueJson(ad, "REWARDED");
        _revenueDouble = ad.getRevenue();
    }


    @Override
    public void onUserRewarded(final @NonNull MaxAd ad,
                               final @NonNull MaxReward reward)
    {
        // The reward is reported first. If no revenue callback came before it, a null string and 0
        // are sent.
        onReceiveReward();

        onAdsRevenueFormed(_revenueString, _revenueDouble);
        // Cleared so a later reward cannot send the same revenue again.
        _revenueString = null;
        _revenueDouble = 0;
    }

    @Override
    public void setLoadEnable(boolean enable) {
        _isLoadEnable = enable;

        if(_isLoadEnable) {
            // Enabling posts a load to the UI thread; disabling cancels nothing.
            AxmolEngine.getActivity().runOnUiThread(this::load);
        }
    }

    @Override
    public void show()
    {
        _rewardedVideo.showAd();
    }
}
