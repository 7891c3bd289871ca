/*
 * Forwards game, ad, purchase, revenue and consent events to a Facebook AppEventsLogger built from
 * the Axmol activity's application context, so that activity must exist when the constructor runs.
 * Parameters arrive as maps, JSON text or fixed keys and are turned into Bundles, often through
 * BundleBuilder. Several ad callbacks log nothing.
 */
package com.calvavo.nthrrch.statistics;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.installations.FirebaseInstallations;

import dev.axmol.lib.AxmolEngine;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FBReporter implements LocationTimeReporter, AdsReporter, StatisticReporter, RevenueReporter, AdsTrackingReporter, PurchaseReporter
{
    private final AppEventsLogger _logger;

    public FBReporter()
    {
        _logger = AppEventsLogger.newLogger(AxmolEngine.getActivity().getApplicationContext());
        // The installation id arrives asynchronously, so events logged before it completes carry
        // no user id, and a failed lookup leaves it unset. setUserID is static, so it applies to
        // every logger in the process.
        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(task -> { if (task.isSuccessful() && task.getResult() != null) AppEventsLogger.setUserID(task.getResult()); });
    }

    private void reportClick(String adType)
    {
        Bundle bundleObject = new Bundle();
        bundleObject.putString("ad_type", adType);
        _logger.logEvent("AdClick", bundleObject);
    }

    @Override
    public void report(int oldSessionCount, Map<String, Double> dictParams)
    {
        Bundle bundleObject = new Bundle();
        bundleObject.putInt("session", oldSessionCount);
        // Each map entry becomes a double parameter beside the session count; for example,
        // {"menu": 12.5} with count 3 gives session=3 and menu=12.5.
        for (Map.Entry<String, Double> entry : dictParams.entrySet())
        {
            bundleObject.putDouble(entry.getKey(), entry.getValue());
        }
        _logger.logEvent("GameSessionTimeLog", bundleObject);
    }

    @Override
    public void reportInterstitialLoaded(float waitingTime) { }

    @Override
    public void reportInterstitialPresented(float presentTime)
    {
        Bundle bundleObject = new Bundle();
        bundleObject.putString("ad_type", "interstitial");
        _logger.logEvent("AdImpression", bundleObject);
        // Each presented interstitial logs two events: a generic AdImpression tagged interstitial
        // and a separate InterstitialWatched.
        _logger.logEvent("InterstitialWatched");
    }

    @Override
    public void reportWatchingVideoLoaded(float waitingTime) { }

    @Override
    public void reportRewardedVideoRequested(String placement)
    {
        Bundle bundleObject = new Bundle();
        bundleObject.putString("location", placement);
        _logger.logEvent("RewardedVideoRequested", bundleObject);
    }

    @Override
    public void reportRewardedVideoFinished(String placement, float presentTime)
    {
        // Only the impression is logged; placement and presentTime are not sent.
        Bundle bundleObject = new Bundle();
        bundleObject.putString("ad_type", "rewarded_video");
        _logger.logEvent("AdImpression", bundleObject);
    }

    @Override
    public void reportInterstitialClick()
    {
        reportClick("interstitial");
    }

    @Override
    public void reportRewardedVideoClick()
    {
        reportClick("rewarded_video");
    }

    @Override
    public void reportAdsDisabled() { }

    @Override
    public void reportAdsStartLoading(String adsType) { }

    @Override
    public void reportAdsStopLoading(String adsType) { }

    @Override
    public void LogEvent(String eventName, Map<String, Object> dictParams)
    {
        if(_logger == null)
        {
            return;
        }
        // A null map yields a null Bundle, which is passed to logEvent as is.
        Bundle bundleObject = BundleBuilder.fromMap(dictParams);
        _logger.logEvent(eventName, bundleObject);
    }

    @Override
    public void LogEvent(String eventName, String jsonParams)
    {
        if(_logger == null)
        {
            return;
        }
        // Malformed JSON gives a null Bundle, which is likewise passed to logEvent as null.
        Bundle bundleObject = BundleBuilder.fromJson(jsonParams);
        _logger.logEvent(eventName, bundleObject);
    }

    @Override
    public void SetUserProperties(Map<String, Object> dictParams) {}

    @Override
    public void ReportGDPRRequest(int adsRequest, int trackingRequest)
    {
        Bundle bundleObject = new Bundle();
        // Only adsRequest is logged; trackingRequest is dropped.
        bundleObject.putInt("status", adsRequest);
        _logger.logEvent("gdpr_request", bundleObject);
    }


    @Override
    public void reportPurchaseVerified(VerifiedPurchaseInfo purchaseInfo)
    {
        if(_logger == null)
        {
            return;
        }
        Bundle bundleObject = new Bundle();
        bundleObject.putString("productName", purchaseInfo.productName);
        bundleObject.putInt("quantity", purchaseInfo.quantity);
        // new BigDecimal(double) keeps the exact binary value, so 0.99 becomes
        // 0.98999999999999999111821580299874767661094665527343750. Currency.getInstance throws
        // IllegalArgumentException for a code that is not ISO 4217.
        _logger.logPurchase(new BigDecimal(purchaseInfo.price), Currency.getInstance(purchaseInfo.currencyCode), bundleObject);
    }

    @Override
    public void reportRestore() {
    }

    @Override
    public void reportRevenue(String adInfoAsJSON, double revenue)
    {
        if(_logger == null)
        {
            return;
        }

        try {
            // Missing keys read as empty strings through optString, and the ad revenue goes in as
            // the event's value to sum.
            JSONObject jsonObject = new JSONObject(adInfoAsJSON);
            Bundle bundleObject = new Bundle();
            bundleObject.putString("ad_platform", "Applovin");
            bundleObject.putString("ad_source", jsonObject.optString("networkName"));
            bundleObject.putString("ad_format", jsonObject.optString("adFormat"));
            bundleObject.putString("ad_unit_name", jsonObject.optString("adUnitId"));

            // placement is the only optional field, added only when it is non-empty.
            if(!jsonObject.optString("placement").isEmpty()) {
                bundleObject.putString("ad_placement", jsonObject.optString("placement"));
            }

            bundleObject.putString("fb_currency", "USD");
            _logger.logEvent("AdImpression", revenue, bundleObject);
        }
        catch (JSONException e) {
            // Malformed ad info still logs the impression with its revenue, keeping just the
            // platform and currency.
            Bundle bundleObject = new Bundle();
            bundleObject.putString("ad_platform", "Applovin");
            bundleObject.putString("fb_currency", "USD");
            _logger.logEvent("AdImpression", revenue, bundleObject);
        }
    }

    public void reportDailyBonus(int daysCount)
    {
        Bundle bundleObject = new Bundle();
        bundleObject.putInt("day", daysCount);
        _logger.logEvent("DailyBonus", bundleObject);
    }
}
