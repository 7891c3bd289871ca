/*
 * Fetches ad revenue figures from a server URL and passes them to native code along with the
 * stored buffer. load enqueues a GET request, and OkHttp calls back on a background thread, where
 * onLoaded parses the body. Each outcome is then posted to the GL thread before the native
 * onLoaded or onFailed runs. Transport errors and bodies missing any of the three keys both report
 * failure.
 */
package com.calvavo.nthrrch.statistics;

import dev.axmol.lib.AxmolEngine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AdsRevenueInfoLoader
{
    /**
     * Every loader shares this client and its connection pool; all three timeouts are 30 seconds.
     */
    private static final OkHttpClient sharedClient;

    static {
        sharedClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private final OkHttpClient _client;
    private final String _remoteServerURL;
    private final ByteBuffer _ccpObject;

    public AdsRevenueInfoLoader(ByteBuffer ccpObject, String remoteServerURL)
    {
        _client = sharedClient;
        _remoteServerURL = remoteServerURL;
        _ccpObject = ccpObject;
    }

    static void notifyFailure(AdsRevenueInfoLoader loader) {
        loader.onFailed();
    }

    private native void onFailed(ByteBuffer ccpObject);
    private void onFailed()
    {
        Runnable callback = () -> onFailed(_ccpObject);
        AxmolEngine.runOnGLThread(callback);
    }

    static void notifyLoaded(AdsRevenueInfoLoader loader, Response response) {
        loader.onLoaded(response);
    }

    private native void onLoaded(ByteBuffer ccpObject, double interstitialRevenue, double rewardedVideoRevenue, double payout);
    private void onLoaded(final Response response)
    {
        JSONObject jsonObject = null;
        if(response.body() != null)
        {
            try {
                // A body that cannot be read or is not a JSON object leaves jsonObject null, which
                // the check below treats as failure.
                jsonObject = new JSONObject(response.body().string());
            } catch (Exception e) {
            }
        }

        // OkHttp delivers any HTTP status to onResponse, so an error page without the three keys
        // also ends up here as a failure.
        if(jsonObject == null || !(jsonObject.has("interstitial") && jsonObject.has("reward") && jsonObject.has("payout")))
        {
            this.onFailed();
            return;
        }

        // has() already passed, so the 0 default applies only when a present value is not a
        // number.
        double interstitialRevenue = jsonObject.optDouble("interstitial", 0);
        double rewardedVideoRevenue = jsonObject.optDouble("reward", 0);
        double payout = jsonObject.optDouble("payout", 0);

        // Both ad revenues are divided by 1000 while payout is passed unchanged; for example,
        // interstitial 2.5 becomes 0.0025.
        double interstitialRevenueConverted = interstitialRevenue/1000;
        double rewardedVideoRevenueConverted = rewardedVideoRevenue/1000;

        Runnable callback = () -> onLoaded(_ccpObject, interstitialRevenueConverted, rewardedVideoRevenueConverted, payout);
        AxmolEngine.runOnGLThread(callback);
    }

    public void load()
    {
        // FORCE_NETWORK makes the request skip any HTTP cache, so every call reaches the server.
        Request request = new Request.Builder()
                .url(_remoteServerURL)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdsRevenueInfoLoader.notifyFailure(AdsRevenueInfoLoader.this);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AdsRevenueInfoLoader.notifyLoaded(AdsRevenueInfoLoader.this, response);
            }
        });
    }
}
