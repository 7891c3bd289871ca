/*
 * Fetches a remote time value asynchronously with OkHttp from the URL in the RemoteTimerURL string
 * resource. It parses a JSON body that has "status" and "data", then reports to the native
 * onLoaded on the GL thread. Any network, parse or missing-key failure reports false with time -1.
 */
package com.calvavo.nthrrch;

import androidx.annotation.NonNull;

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

public class RemoteTimerImplementation {
    private final OkHttpClient _client = new OkHttpClient();
    /**
     * Opaque handle that is passed back unchanged to the native callback.
     */
    private final ByteBuffer _ccpObject;


    public RemoteTimerImplementation(ByteBuffer ccpObject){
        _ccpObject=ccpObject;
    }

    private void onFailed()
    {
        AxmolEngine.runOnGLThread(() ->
        {
            onLoaded(_ccpObject, false, -1);
        });
    }


    private void onLoaded(Response response)
    {
        JSONObject json = null;
        try
        {
            // A body that is not valid JSON leaves json null, which routes to onFailed.
            json = new JSONObject(response.body().string());
        }
        catch (Exception ignore)
        {
        }

        if (json == null || !json.has("status") || !json.has("data"))
        {
            onFailed();
            return;
        }

        // optBoolean yields false and optDouble yields -1 when the value has the wrong type.
        boolean isSucces = json.optBoolean("status", false);
        double time = json.optDouble("data", -1);
        // OkHttp callbacks run on a background thread, so the native call is posted to the GL
        // thread.
        AxmolEngine.runOnGLThread(() ->
        {
            onLoaded(_ccpObject, isSucces, time);
        });
    }

    private native void onLoaded(ByteBuffer ccpObject, boolean isSucces, double time);


    public void Load()
    {
        final String url = AxmolEngine.getActivity().getString(R.string.RemoteTimerURL);
        Request request = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK).build();
        _client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e)
            {
                onFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response)
            {
                onLoaded(response);
            }
        });
    }
}
