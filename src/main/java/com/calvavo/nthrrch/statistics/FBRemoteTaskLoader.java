/*
 * Downloads JSON from a given URL and tells native code whether ad revenue goes to Facebook. Load
 * sends an uncached asynchronous GET. The callback parses the body, and both outcomes post the
 * native onLoaded to the engine's GL thread with the stored buffer. Success requires an
 * adRevenueToFacebook key, and anything else reports failure with false.
 */
package com.calvavo.nthrrch.statistics;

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

public class FBRemoteTaskLoader {
    private final ByteBuffer _ccpObject;
    private final OkHttpClient _client;

    // Private native methods.
    private native void onLoaded(ByteBuffer ccpObject, boolean isSuccess, boolean adRevenueToFacebook);

    public FBRemoteTaskLoader(ByteBuffer ccpObject) {
        _ccpObject = ccpObject;
        _client = new OkHttpClient();
    }

    public void Load(String remoteServerURL) {
        Request request = (new Request.Builder().url(remoteServerURL)).cacheControl(CacheControl.FORCE_NETWORK).build();
        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                onLoaded(response);
            }
        });
    }

    private void onLoaded(Response response) {
        JSONObject json = null;

        try {
            // A null body or non-JSON text throws here and leaves json null, which sends control
            // to the failure path.
            json = new JSONObject(response.body().string());
        } catch (Exception ignored) { }

        if (json != null && json.has("adRevenueToFacebook")) {
            // If the key holds a value that is neither a boolean nor a string like "true", this
            // yields false but still reports success.
            final boolean enableAdRevenue = json.optBoolean("adRevenueToFacebook", false);
            AxmolEngine.runOnGLThread(() -> onLoaded(_ccpObject, true, enableAdRevenue));
        } else {
            onFailed();
        }
    }

    private void onFailed() {
        AxmolEngine.runOnGLThread(() -> onLoaded(_ccpObject, false, false));
    }
}
