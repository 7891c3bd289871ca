/*
 * Builds JSON strings from MAX ad data for three events: revenue paid, load finished and load
 * failed. Each builder returns "{}" if JSONObject throws, so callers always get a string. The
 * country code comes from the AppLovin SDK configuration and is cached after the first non-null
 * read.
 */
package com.calvavo.nthrrch.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

import dev.axmol.lib.AxmolEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRevenueJsonBuilder
{
    /**
     * While it is null, the next revenue build asks the SDK again; a non-null code is kept for the
     * life of the process.
     */
    private static String cachedCountryCode = null;

    public static String buildRevenueJson(final MaxAd ad, final String adType)
    {
        try
        {
            final JSONObject json = new JSONObject();
            json.put("WaterfallName", ad.getWaterfall().getName());
            json.put("value", ad.getRevenue());
            // The currency is always "USD", whichever network paid.
            json.put("currency", "USD");
            json.put("countryCode", getCountryCode());
            json.put("networkName", ad.getNetworkName());
            json.put("adUnitId", ad.getAdUnitId());
            json.put("adFormat", adType);
            final String placement = ad.getPlacement();
            // A null placement is written as "" so the key is always present.
            json.put("placement", placement != null ? placement : "");
            return json.toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

    private static String getCountryCode()
    {
        if (cachedCountryCode == null)
        {
            // Reads the configuration of the SDK instance for the engine activity's application
            // context.
            cachedCountryCode = AppLovinSdk.getInstance( AxmolEngine.getActivity().getApplicationContext() ).getConfiguration().getCountryCode();
        }
        return cachedCountryCode;
    }

    public static String buildErrorJson(final int errorCode, final String errorMessage)
    {
        try
        {
            final JSONObject json = new JSONObject();
            json.put("isSuccess", false);
            // For example, errorCode 5 and message "timeout" give "Code:5 Message:timeout".
            json.put("Reason", "Code:" + errorCode + " Message:" + errorMessage);
            return json.toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

    public static String buildLoadStopJson(final MaxAd ad, final String adType)
    {
        try
        {
            final JSONObject json = new JSONObject();
            json.put("isSuccess", true);
            json.put("adType", adType);
            json.put("WaterfallName", ad.getWaterfall().getName());
            // Converts milliseconds to seconds as a double: 1500 gives 1.5.
            json.put("WaterfallLatency", (double) ad.getWaterfall().getLatencyMillis() / 1000);
            json.put("networkName", ad.getNetworkName());
            json.put("adUnitId", ad.getAdUnitId());
            final String placement = ad.getPlacement();
            json.put("placement", placement != null ? placement : "");
            return json.toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }
}
