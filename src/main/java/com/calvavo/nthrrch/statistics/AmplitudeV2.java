/*
 * Sends events, user properties and verified purchases to the process-wide Amplitude client
 * obtained in the constructor. Map or JSON-string parameters are converted into a JSONObject
 * first, and the consent and restore callbacks log nothing.
 */
package com.calvavo.nthrrch.statistics;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Revenue;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeV2 implements PurchaseReporter, AdsTrackingReporter, UserPropsReporter, StatisticReporter {
    private final AmplitudeClient _client;
    private final AdsStatistics _adsStatistics;

    @Override
    public void LogEvent(String eventName, String jsonParams)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Malformed JSON keeps the empty object, so the event is still logged, without
            // properties.
            jsonObject = new JSONObject(jsonParams);
        }
        catch (JSONException e) {}
        _client.logEvent(eventName, jsonObject);
    }

    @Override
    public void LogEvent(String eventName, Map<String, Object> dictParams)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A put that throws, as for a NaN or infinite number or a null key, stops the loop;
            // entries added before it are kept and still sent.
            for (Map.Entry<String, Object> entry : dictParams.entrySet())
            {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        catch (JSONException e) {}

        _client.logEvent(eventName, jsonObject);
    }

    @Override
    public void SetUserProperties(Map<String, Object> dictParams)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Same partial copy on JSONException as in the map-based LogEvent.
            for (Map.Entry<String, Object> entry : dictParams.entrySet())
            {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        catch (JSONException e) {}

        _client.setUserProperties(jsonObject);
    }

    public AmplitudeV2(ByteBuffer statisticsBuff) {
        _adsStatistics = new AdsStatistics(statisticsBuff);

        _client = Amplitude.getInstance();
    }

    /**
     * Static, so it reads the shared client's device id without needing an AmplitudeV2 instance.
     */
    public static String GetAmplitudeDeviceId()
    {
        return Amplitude.getInstance().getDeviceId();
    }

    @Override
    public void ReportGDPRRequest(int adsRequest, int trackingRequest)
    {

    }

    public void reportInitialLaunch() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Marks the user with the ads property set to true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ads", true);
        }
        catch (JSONException e) {}
        _client.setUserProperties(jsonObject);
    }

    @Override
    public void reportUserPropertys(String props)
    {
        try
        {
            // Unlike LogEvent, malformed JSON here sends nothing at all.
            JSONObject jsonObject = new JSONObject(props);
            _client.setUserProperties(jsonObject);
        }
        catch (JSONException e) { }
    }

    @Override
    public void reportPurchaseVerified(VerifiedPurchaseInfo purchaseInfo)
    {
        // Only the product id and price are set on the revenue.
        Revenue revenue = new Revenue();
        revenue.setProductId(purchaseInfo.productName);
        revenue.setPrice(purchaseInfo.price);
        _client.logRevenueV2(revenue);
    }

    @Override
    public void reportRestore() {

    }
}
