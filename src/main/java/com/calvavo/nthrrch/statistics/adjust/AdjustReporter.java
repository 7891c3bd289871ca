/*
 * Forwards analytics events, verified purchases and ad impression revenue to the Adjust SDK.
 * Generic events are sent only when their name appears in a static name table shared by every
 * instance, and only the mapped Adjust token is sent. Verified purchases become a revenue event
 * with a fixed token. Ad revenue is built from a JSON description of the impression.
 */
package com.calvavo.nthrrch.statistics.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.calvavo.nthrrch.statistics.AdsTrackingReporter;
import com.calvavo.nthrrch.statistics.PurchaseReporter;
import com.calvavo.nthrrch.statistics.RevenueReporter;
import com.calvavo.nthrrch.statistics.StatisticReporter;
import com.calvavo.nthrrch.statistics.VerifiedPurchaseInfo;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustReporter implements PurchaseReporter, RevenueReporter, AdsTrackingReporter, StatisticReporter {
    /**
     * Keys are the event names passed to LogEvent; values are Adjust event tokens.
     */
    private static final Map<String, String> _af2adjust = new HashMap<>();

    @Override
    public void LogEvent(String event_name, Map<String, Object> data) {
        // Unmapped names are dropped silently, and the data map is never attached to the Adjust
        // event.
        if(_af2adjust.containsKey(event_name))
        {
            AdjustEvent adjustEvent = new AdjustEvent(_af2adjust.get(event_name));
            Adjust.trackEvent(adjustEvent);
        }
    }

    @Override
    public void LogEvent(String event_name, String data) {
        // Follows the same rules as the map overload, so the string payload is also discarded.
        if(_af2adjust.containsKey(event_name))
        {
            AdjustEvent adjustEvent = new AdjustEvent(_af2adjust.get(event_name));
            Adjust.trackEvent(adjustEvent);
        }
    }

    @Override
    public void SetUserProperties(Map<String, Object> properties) {

    }

    @Override
    public void ReportGDPRRequest(int adsRequest, int trackingRequest) {

    }

    @Override
    public void reportPurchaseVerified(VerifiedPurchaseInfo verifiedPurchaseInfo) {
        AdjustEvent adjustEvent = new AdjustEvent("ex47bl");
        // Price and currency code are passed through exactly as the verified purchase info holds
        // them.
        adjustEvent.setRevenue(verifiedPurchaseInfo.price, verifiedPurchaseInfo.currencyCode);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void reportRestore() {

    }

    @Override
    public void reportRevenue(String adInfo, double revenue) {
        JSONObject json;
        // If adInfo is malformed or lacks a key read below, a JSONException is thrown and caught,
        // so nothing is tracked.
        try {
            json = new JSONObject(adInfo);
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
            // Currency of Locale.US is "USD", so every impression is reported in USD.
            adjustAdRevenue.setRevenue(revenue, Currency.getInstance(Locale.US).toString());
            adjustAdRevenue.setAdRevenueNetwork(json.get("networkName").toString());
            adjustAdRevenue.setAdRevenueUnit(json.get("adUnitId").toString());
            // get throws if "placement" is absent, which aborts the report; an empty placement
            // just leaves it unset.
            if(!json.get("placement").toString().isEmpty())
                adjustAdRevenue.setAdRevenuePlacement(json.get("placement").toString());
            Adjust.trackAdRevenue(adjustAdRevenue);
        } catch (JSONException e) {

        }
    }
}
