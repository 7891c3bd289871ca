/*
 * Wraps a MAX interstitial for the Interstitial base class. Loading needs both an initialised SDK
 * and setLoadEnable(true); each load's outcome goes to the base class twice, first as a start,
 * finish or failure event and then as a JSON load-stop summary. When the ad closes, the base class
 * gets success; when display fails, it gets failure. Revenue is passed on as soon as it is paid.
 */
package com.calvavo.nthrrch.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;

public class AppLovinInterstitial extends Interstitial
    implements MaxAdListener, MaxAdRevenueListener
{
    private final AppLovinSdk _appLovinSDK;
    private final MaxInterstitialAd _interstitial;
    /**
     * Starts false, so the constructor's load does nothing unless the SDK check fails, and real
     * loading waits for setLoadEnable(true).
     */
    private boolean _isLoadEnable = false;

    public AppLovinInterstitial(final ByteBuffer nativePtr,
                                final String adUnitId,
                                final double reloadAttemptCooldown)
    {
        super(nativePtr, reloadAttemptCooldown);

        final Activity activity = AxmolEngine.getActivity();
        _appLovinSDK = AppLovinSdk.getInstance(activity);

        _interstitial = new MaxInterstitialAd(adUnitId, activity);
        _interstitial.setListener(this);
        _interstitial.setRevenueListener(this);

        // The first load call is posted to the UI thread.
        activity.runOnUiThread(this::load);
    }

    @Override
    public void destroy()
    {
        super.destroy();

        if (_interstitial != null)
        {
            _interstitial.setListener(null);
            _interstitial.setRevenueListener(null);
        }
    }

    @Override
    public boolean isAvailable()
    {
        return _interstitial.isReady();
    }

    @Override
    protected void load()
    {
        // The SDK check comes before the enable check, so a failure is reported even while loading
        // is disabled.
        if (!_appLovinSDK.isInitialized())
        {
            onFailedToLoad();
            return;
        }

        if(_isLoadEnable)
        {
            _interstitial.loadAd();
            // onStartLoading runs after loadAd has been called.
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
        // false means the ad failed to display; onAdHidden passes true after a normal show.
        onFinishShowing(false);
    }

    @Override
    public void onAdDisplayed(final @NonNull MaxAd ad) { }

    @Override
    public void onAdHidden(final @NonNull MaxAd ad)
    {
        onFinishShowing(true);
    }

    @Override
    public void onAdLoadFailed(final @NonNull String adUnitId,
                               final @NonNull MaxError error)
    {
        onFailedToLoad();
        // The base class hears of the failure first, then gets the error JSON.
        onAdLoadStop(null, error);
    }

    public void onAdLoadStop(@Nullable MaxAd ad, @Nullable MaxError error) {
        String json;
        if (error != null) {
            json = AdRevenueJsonBuilder.buildErrorJson(error.getCode(), error.getMessage());
        } else if (ad != null) {
            json = AdRevenueJsonBuilder.buildLoadStopJson(ad, "INTERSTITIAL");
        } else {
            // Used only when both the ad and the error are null.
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
        onAdsRevenueFormed( AdRevenueJsonBuilder.buildRevenueJson(ad,
                "INTERSTITIAL"),
                ad.getRevenue());
    }

    @Override
    public void setLoadEnable(boolean enable) {
        _isLoadEnable = enable;

        if(_isLoadEnable) {
            // Enabling starts a load on the UI thread; disabling only stops future loads and
            // leaves a load in progress alone.
            AxmolEngine.getActivity().runOnUiThread(this::load);
        }
    }

    @Override
    public void show()
    {
        // Calls showAd directly; readiness is reported separately through isAvailable.
        _interstitial.showAd();
    }
}
