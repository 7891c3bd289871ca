/*
 * Forwards events, user properties, ad revenue and verified purchases to FirebaseAnalytics,
 * building Bundles through BundleBuilder or from fixed keys. The session-time report and restore
 * callbacks log nothing. The constructor needs the Axmol activity and, once the installation id
 * lookup succeeds, uses that id as the analytics user id.
 */
package com.calvavo.nthrrch.statistics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;

import dev.axmol.lib.AxmolEngine;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseReporter implements LocationTimeReporter, PurchaseReporter, RevenueReporter, StatisticReporter {
    private final FirebaseAnalytics _analytics;

    public FirebaseReporter() {
        _analytics = FirebaseAnalytics.getInstance(AxmolEngine.getActivity().getApplicationContext());
        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(task -> { if (task.isSuccessful() && task.getResult() != null) _analytics.setUserId(task.getResult()); });
    }

    @Override
    public void LogEvent(String name, Map<String, Object> dictParams)
    {
        // BundleBuilder yields null for a null map or malformed JSON, and that null is handed
        // straight to logEvent.
        Bundle bundleObject = BundleBuilder.fromMap(dictParams);
        _analytics.logEvent(name, bundleObject);
    }

    @Override
    public void LogEvent(String eventName, String jsonParams)
    {
        Bundle bundleObject = BundleBuilder.fromJson(jsonParams);
        _analytics.logEvent(eventName, bundleObject);
    }

    @Override
    public void SetUserProperties(Map<String, Object> dictParams)
    {
        for (Map.Entry<String, Object> entry : dictParams.entrySet())
        {
            // Every value is stored as its toString text, so Integer 5 becomes "5", since Firebase
            // user properties are strings.
            _analytics.setUserProperty(entry.getKey(), entry.getValue().toString());
        }
    }

    /**
     * Accepts the session-time data but logs nothing.
     */
    @Override
    public void report(int oldSessionCount, Map<String, Double> dictParams)
    {

    }

    @Override
    public void reportRevenue(String adInfoAsJSON, double revenue)
    {

        try
        {
            // Malformed ad info throws before any event is sent, so nothing is logged, unlike the
            // fallback in FBReporter.
            JSONObject jsonObject = new JSONObject(adInfoAsJSON);
            String adSource = jsonObject.optString("networkName");
            String adFormat = jsonObject.optString("adFormat");
            String adUnitName = jsonObject.optString("adUnitId");
            {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "Applovin");
                bundle.putString("ad_source", adSource);
                bundle.putString("ad_format", adFormat);
                bundle.putString("ad_unit_name", adUnitName);
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");
                // The same bundle, carrying the full revenue, is logged under two event names.
                _analytics.logEvent("ad_impression", bundle);
                _analytics.logEvent("reportRevenue", bundle);
            }

            {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "Applovin");
                bundle.putString("ad_source", adSource);
                bundle.putString("ad_format", adFormat);
                bundle.putString("ad_unit_name", adUnitName);
                // Three value variants go out per impression: with revenue 0.004, the first bundle
                // holds 0.004, this one 0.008 and the last 0.002.
                bundle.putDouble("value", revenue*2);
                bundle.putString("currency", "USD");
                _analytics.logEvent("reportRevenue\u04252", bundle);
            }

            {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "Applovin");
                bundle.putString("ad_source", adSource);
                bundle.putString("ad_format", adFormat);
                bundle.putString("ad_unit_name", adUnitName);
                bundle.putDouble("value", revenue*0.5);
                bundle.putString("currency", "USD");
                _analytics.logEvent("reportRevenueHalf", bundle);
            }
        }
        catch (JSONException e) { }
    }

    @Override
    public void reportPurchaseVerified(VerifiedPurchaseInfo purchaseInfo)
    {
        // Quantity is not included; the currency code and price go under currency and value.
        Bundle bundleObject = new Bundle();
        bundleObject.putString("productName", purchaseInfo.productName);
        bundleObject.putString("currency", purchaseInfo.currencyCode);
        bundleObject.putDouble("value", purchaseInfo.price);

        _analytics.logEvent("InAppPurchase", bundleObject);
    }

    @Override
    public void reportRestore() {}
}
