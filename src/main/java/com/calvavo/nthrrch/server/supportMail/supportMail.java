/*
 * Client for a mail and user-registration server that posts JSON bodies over HTTP and hands each
 * result to native code. LoadMail and RegisterUser enqueue asynchronous calls. Their OkHttp
 * callbacks parse the reply on a network thread, then switch to the engine's GL thread before
 * calling a native method. The caller's ByteBuffer is passed back unchanged, so native code can
 * match each reply to its request. A reply counts as success only when its status field is 0.
 * SetMailSeen sends its request without reporting a result.
 */
package com.calvavo.nthrrch.server.supportMail;

import androidx.annotation.NonNull;

import dev.axmol.lib.AxmolEngine;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class supportMail {

    /**
     * One client serves all instances, so they share connections and threads; connect, read and
     * write each time out after 30 seconds.
     */
    private static final OkHttpClient sharedClient =
            new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
    private final OkHttpClient _client;
    private final String _url;

    public supportMail(String url) {
        _client = sharedClient;
        _url = url;
    }

    /**
     * Static bridges that the anonymous callbacks use to call the private native methods on the
     * owning instance.
     */
    static void dispatchMailLoaded(supportMail instance, ByteBuffer callback, boolean result, String data) {
        instance.onMailLoaded(callback, result, data);
    }
    static void dispatchUserRegistered(supportMail instance, ByteBuffer callback, boolean result, String data) {
        instance.onUserRegistred(callback, result, data);
    }

    /**
     * Produces a body such as {"player_id":"p1"}; if building the JSON fails, the body is an empty
     * string.
     */
    private String makeMailCheckBody(String playerID) {
        try {
            JSONObject requestBodyJson = new JSONObject();
            requestBodyJson.put("player_id", playerID);

            return requestBodyJson.toString();
        } catch (JSONException e) {
            return ("");
        }
    }

    private String makeRegisterBody(String userId) {
        try {
            JSONObject requestBodyJson = new JSONObject();
            requestBodyJson.put("user_id", userId);
            // The user name is always sent empty.
            requestBodyJson.put("user_name", "");

            return requestBodyJson.toString();
        } catch (JSONException e) {
            return ("");
        }
    }

    private String makeMailIdsBody(String[] mailIds) {
        try {
            JSONObject requestBodyJson = new JSONObject();
            // Builds a JSON array from the ids, for example {"m_ids":["a","b"]}.
            requestBodyJson.put("m_ids", new JSONArray(mailIds));
            return requestBodyJson.toString();
        } catch (JSONException e) {
            return ("");
        }
    }

    public void LoadMail(final ByteBuffer callback, String playerID) {
        // Posts to the base URL plus /api/mail, and FORCE_NETWORK skips any HTTP cache so each
        // load asks the server.
        Request request = new Request.Builder()
                .url(_url + "/api/mail")
                .post(RequestBody.create(makeMailCheckBody(playerID), MediaType.parse("application/json")))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        _client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure reports false with empty data, on the GL thread like a normal
                // reply.
                AxmolEngine.runOnGLThread(() -> { notifyFailure(callback); });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // With these defaults, a missing body, unparsable JSON or an absent field ends as
                // result false with data "[]". An exception keeps any earlier assignments, so a
                // reply with status 0 but no letters array still reports success with an empty
                // list.
                int status = -1;
                JSONArray data = new JSONArray();

                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        status = jsonObject.getInt("status");
                        data = jsonObject.getJSONObject("data").getJSONArray("m_Letters");
                    } catch (Exception ex) {
                    }
                }

                boolean result = (status == 0);
                // The letters array is passed on as JSON text.
                final String dataValue = data.toString();
                AxmolEngine.runOnGLThread(() -> { notifyResult(callback, result, dataValue); });
            }

            private void notifyFailure(ByteBuffer callback) {
                supportMail.dispatchMailLoaded(supportMail.this, callback, false, "");
            }

            private void notifyResult(ByteBuffer callback, boolean isSuccess, String mails) {
                supportMail.dispatchMailLoaded(supportMail.this, callback, isSuccess, mails);
            }
        });
    }

    public void RegisterUser(final ByteBuffer callback, String userId) {
        // Registration posts to /api/data/get, and the reply's data.player_id is returned as the
        // player ID.
        Request request = new Request.Builder()
                .url(_url + "/api/data/get")
                .post(RequestBody.create(makeRegisterBody(userId), MediaType.parse("application/json")))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        _client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AxmolEngine.runOnGLThread(() -> { notifyFailure(callback); });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // As in LoadMail, status 0 without a player_id still yields success, here with an
                // empty string.
                int status = -1;
                String data = "";

                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        status = jsonObject.getInt("status");
                        data = jsonObject.getJSONObject("data").getString("player_id");
                    } catch (Exception ignored) {
                    }
                }

                boolean result = (status == 0);
                final String dataValue = data;
                AxmolEngine.runOnGLThread(() -> { notifyResult(callback, result, dataValue); });
            }

            private void notifyFailure(ByteBuffer callback) {
                supportMail.dispatchUserRegistered(supportMail.this, callback, false, "");
            }

            private void notifyResult(ByteBuffer callback, boolean isSuccess, String playerId) {
                supportMail.dispatchUserRegistered(supportMail.this, callback, isSuccess, playerId);
            }
        });
    }

    /**
     * Fire-and-forget: neither a failure nor the reply reaches native code.
     */
    public void SetMailSeen(final ByteBuffer callback, String[] mIds) {
        Request request = new Request.Builder()
                .url(_url + "/api/mail/seen")
                .post(RequestBody.create(makeMailIdsBody(mIds), MediaType.parse("application/json")))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        _client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    jsonObject.getInt("status");
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Implemented in native code and, in this class, called only on the GL thread through the
     * dispatch helpers.
     */
    private native void onMailLoaded(final ByteBuffer callback, boolean result, String data);
    private native void onUserRegistred(final ByteBuffer callback, boolean result, String data);
}
