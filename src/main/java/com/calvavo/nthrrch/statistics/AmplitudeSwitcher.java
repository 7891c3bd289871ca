/*
 * Asks a remote service for the device's country and tells native code whether it is the US. Check
 * sends an asynchronous GET. OkHttp's callback then calls onFailed or onSuccess, and each of these
 * posts the native onResponse to the engine's GL thread together with the stored buffer. Network
 * errors, a missing body, bad JSON and missing fields all report false.
 */
package com.calvavo.nthrrch.statistics;

import com.calvavo.nthrrch.R;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import dev.axmol.lib.AxmolEngine;
import org.json.JSONObject;

public class AmplitudeSwitcher {
    /**
     * Handed back unchanged with every native callback.
     */
    private final ByteBuffer _ccpObject;
    private final OkHttpClient _client;
    private final String _remoteServerURL;

    // Private native methods.
    private native void onResponse(ByteBuffer ccpObject, boolean enabled);

    AmplitudeSwitcher(ByteBuffer ccpObject) {
        _ccpObject = ccpObject;
        _client = new OkHttpClient();
        // The URL is read from a string resource, so construction needs the engine's activity to
        // exist.
        _remoteServerURL = AxmolEngine.getActivity().getString(R.string.CountryCheckURL);
    }

    public void Check() {
        // FORCE_NETWORK bypasses the HTTP cache, so each check asks the server again.
        Request request = (new Request.Builder().url(_remoteServerURL)).cacheControl(CacheControl.FORCE_NETWORK).build();
        // The callbacks run on an OkHttp worker thread, not the GL thread, which is why both
        // handlers hop threads before calling native code.
        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { onFailed(); }
            @Override
            public void onResponse(Call call, Response response) { onSuccess(response); }
        });
    }

    public void onFailed() {
        AxmolEngine.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AmplitudeSwitcher.this.onResponse(_ccpObject, false);
            }
        });
    }

    public void onSuccess(Response response) {
        // Starts false so that a null body or any exception below reports disabled.
        boolean enabled = false;

        try {
            if (response.body() != null) {
                String responseBody = response.body().string();
                JSONObject json = new JSONObject(responseBody);
                // Expects a body like {"data":{"countryCode":"US"}}. The getters throw if either
                // key is missing, and the catch below handles that.
                String countryCode = json.getJSONObject("data").getString("countryCode");
                if (countryCode.equals("US") || countryCode.equals("USA")) {
                    enabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The anonymous Runnable can only capture an effectively final local, and enabled is
        // reassigned.
        final boolean finalEnabled = enabled;
        AxmolEngine.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AmplitudeSwitcher.this.onResponse(_ccpObject, finalEnabled);
            }
        });
    }
}
