/*
 * Checks purchases with a remote server. validate posts a JSON receipt to the configured URL, and
 * the HTTP outcome is turned into one of three result codes. That code goes to the native
 * onValidated on the GL thread, together with the order id and the buffer given at construction.
 * Network failures, unreadable replies and unknown statuses all end as Failed.
 */
package com.calvavo.nthrrch.store;

import com.android.billingclient.api.Purchase;
import com.belvirix.lib.store.Product;
import com.idsi.lib.system.ApplicationInfo;
import com.calvavo.nthrrch.statistics.AdjustBridge;

import dev.axmol.lib.AxmolEngine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteServerPurchaseValidator
{
    public interface ValidationResult
    {
        int Failed = 0;
        int Sandbox = 1;
        int Success = 2;
    }

    /**
     * One client with 30-second connect, read and write timeouts is shared by every validator
     * instance.
     */
    private static final OkHttpClient sharedClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final OkHttpClient _client = sharedClient;
    private final String _remoteServerURL;
    private final ByteBuffer _ccpObject;

    public RemoteServerPurchaseValidator(ByteBuffer ccpObject, String remoteServerURL)
    {
        _remoteServerURL = remoteServerURL;
        _ccpObject = ccpObject;
    }

    /**
     * Builds bundle_id, device_type "Android", adjust_id only when non-empty, and receipt as an
     * embedded JSON object rather than a string; any JSONException yields null.
     */
    private String makeBody(Purchase p)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("bundle_id", ApplicationInfo.getName());
            json.put("device_type", "Android");
            String adjustId = AdjustBridge.getAdjustAdid();
            if (!adjustId.isEmpty())
            {
                json.put("adjust_id", adjustId);
            }
            final JSONObject finalJson = new JSONObject(p.getOriginalJson());
            json.put("receipt", finalJson);
            return json.toString();
        }
        catch (JSONException ignored)
        {
            return null;
        }
    }

    public void onFailed(final String orderID)
    {
        AxmolEngine.runOnGLThread(() -> {
            RemoteServerPurchaseValidator.this.onValidated(_ccpObject, orderID, ValidationResult.Failed);
        });
    }

    /**
     * Any HTTP response comes here, including an error status code; only the status field of its
     * body decides the result.
     */
    public void onSuccess(final String orderID, final Response response)
    {
        // Starts at -1, so a missing body, a body that isn't JSON or a missing status field ends
        // as Failed.
        int v = -1;
        try
        {
            if (response.body() != null)
            {
                JSONObject json = new JSONObject(response.body().string());
                v = json.getInt("status");
            }

        }
        catch (Exception ignored)
        {
        }

        // The server's status is remapped: 0 becomes Success (2), 1 becomes Sandbox (1), and any
        // other value, such as 5, becomes Failed (0).
        if (v == 1)
            v = ValidationResult.Sandbox;
        else if (v == 0)
            v = ValidationResult.Success;
        else
            v = ValidationResult.Failed;

        final int result = v;

        AxmolEngine.runOnGLThread(() -> {
            RemoteServerPurchaseValidator.this.onValidated(_ccpObject, orderID, result);
        });
    }

    public void validate(Product p)
    {
        String body = makeBody(p);
        // A null body from makeBody throws NullPointerException here, before any request is sent
        // or any callback runs.
        Objects.requireNonNull(body);

        // FORCE_NETWORK keeps OkHttp from answering from its cache, so every validation reaches
        // the server.
        final Request request = new Request.Builder()
                .url(_remoteServerURL)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).cacheControl(CacheControl.FORCE_NETWORK).build();

        final String orderID = p.getOrderId();

        _client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                RemoteServerPurchaseValidator.this.onFailed(orderID);
            }

            @Override public void onResponse(Call call, Response response)
            {
                RemoteServerPurchaseValidator.this.onSuccess(orderID, response);
            }
        });
    }

    private native void onValidated(ByteBuffer ccpObject, String orderId, int result);
}
