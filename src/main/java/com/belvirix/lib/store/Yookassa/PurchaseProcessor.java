/*
 * Sends purchase and status-check requests to the purchase server over OkHttp and reports each
 * outcome to one PurchaseOperations listener. Purchase posts a JSON body built by makeBody, and
 * CheckStatus issues a GET for one operation id. Both go through enqueueRequest, whose
 * asynchronous callback hands the response to onSuccess. onSuccess rejects non-2xx codes, then
 * parseResponse turns the body into an InAppInfoResponse plus its JSON text. Every error path ends
 * in fail, which logs a stage tag and calls onPurchaseFail, so the listener must be set before any
 * request.
 */
package com.belvirix.lib.store.Yookassa;

import android.util.Log;

import java.io.IOException;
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

public class PurchaseProcessor {

    /**
     * All four timeouts apply to every request. The 20-second call timeout bounds the whole
     * exchange even when each connect, write and read step stays within its own limit.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 10L;
    private static final long READ_TIMEOUT_SECONDS = 15L;
    private static final long WRITE_TIMEOUT_SECONDS = 15L;
    private static final long CALL_TIMEOUT_SECONDS = 20L;
    private static final String TAG = "YookassaPurchase";
    private static final String STAGE_PURCHASE = "purchase";
    private static final String STAGE_CHECK_STATUS = "check_status";

    private final String _purchaseServerUrl;
    private final String _userID;
    private final String _bundleID;
    /**
     * fail and onSuccess use this without a null check, and fail can run synchronously inside
     * Purchase or CheckStatus on bad input. setPurchaseOperations therefore has to be called
     * first.
     */
    private PurchaseOperations _purchaseOperations = null;

    private final OkHttpClient _client;


    PurchaseProcessor(String purchaseServerUrl,
                      String userID,
                      String bundleID){
        _purchaseServerUrl = purchaseServerUrl;

        _client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .callTimeout(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        _userID = userID;
        _bundleID = bundleID;
    }

    private void enqueueRequest(Request request, String stage){
        // Returns at once. Both callbacks run later on an OkHttp worker thread, not on the thread
        // that started the request.
        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(stage, "network_failure:" + e.getClass().getSimpleName());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed after handling. Any exception thrown by onSuccess,
                // including one from the listener's onPurchaseSuccess, is turned into a failure
                // report here, so a throwing listener also receives onPurchaseFail.
                try(response){
                    onSuccess(response, stage);
                } catch (Exception e){
                    fail(stage, "response_failure:" + e.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * The amount is not checked; only the three strings must be non-null and non-empty.
     */
    private boolean CheckIsNotEmpty(String payment_token,
                                    String in_app,
                                    String desc){
        return hasValue(payment_token)
                && hasValue(in_app)
                && hasValue(desc);
    }

    private boolean hasValue(String value){
        return value != null && !value.isEmpty();
    }

    private void fail(String stage, String reason){
        Log.w(TAG, "yookassa request failed: stage=" + stage + ", reason=" + reason);
        fail();
    }

    private void fail(){
        _purchaseOperations.onPurchaseFail();
    }

    /**
     * In test mode a bundle id of app.id becomes app.id.test.
     */
    private String getBundleId(boolean isTest){
        if(isTest)
            return _bundleID + ".test";

        return _bundleID;
    }

    /**
     * Returns null when JSONObject rejects a value, such as a NaN or infinite amount. Purchase
     * then throws from requireNonNull instead of reporting a failure.
     */
    private String makeBody(boolean isTest,
                            String payment_token,
                            String in_app,
                            String desc,
                            double amount){
        try {
            JSONObject body = new JSONObject();
            body.put("player_id", _userID);
            body.put("bundle_id", getBundleId(isTest));
            body.put("payment_token", payment_token);
            body.put("amount", amount);
            body.put("in_app", in_app);
            body.put("description", desc);
            return body.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Carries the parsed info together with the re-serialized JSON, so onSuccess gets both from
     * one return value.
     */
    private static class ParsedResponse {
        private final InAppInfoResponse info;
        private final String json;
        private ParsedResponse(InAppInfoResponse info, String json){
            this.info = info;
            this.json = json;
        }
        static InAppInfoResponse getInfo(ParsedResponse r){
            return r.info;
        }
        static String getJson(ParsedResponse r){
            return r.json;
        }
    }

    /**
     * Returns null when the body is absent or when any of the nine keys is missing or cannot be
     * converted, so one missing field such as confirmation_url rejects the whole response. The
     * body stream is read once here. The JSON string passed on comes from json.toString(), which
     * may differ in key order and spacing from the raw body.
     */
    private ParsedResponse parseResponse(Response response, String stage){
        if (response.body() != null) {
            try {
                JSONObject json = new JSONObject(response.body().string());
                String bundle_id = json.getString("bundle_id");
                String player_id = json.getString("player_id");
                String status = json.getString("status");
                double amount = json.getDouble("amount");
                String in_app = json.getString("in_app");
                String desc = json.getString("description");
                String token = json.getString("payment_token");
                String confirmation_url = json.getString("confirmation_url");
                String created_at = json.getString("created_at");
                return new ParsedResponse(
                        new InAppInfoResponse(bundle_id, player_id, in_app, desc, token, amount, status, confirmation_url, created_at),
                        json.toString());
            } catch (Exception e) {
                Log.w(TAG, "yookassa parse failed: stage=" + stage + ", error=" + e.getClass().getSimpleName());
                return null;
            }
        } else {
            Log.w(TAG, "yookassa parse failed: stage=" + stage + ", error=empty_body");
            return null;
        }
    }

    public void CheckStatus(String operation_id){
        if(!hasValue(operation_id)){
            fail(STAGE_CHECK_STATUS, "invalid_input");
            return;
        }

        // The id is appended after a slash, so base URL B and id 42 request B/42 with a GET.
        // FORCE_NETWORK skips any cached copy.
        Request request = new Request.Builder()
                .url(_purchaseServerUrl + "/" + operation_id)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        enqueueRequest(request, STAGE_CHECK_STATUS);
    }

    /**
     * isTest is a boxed Boolean that is unboxed in makeBody, so null throws there. Invalid strings
     * fail synchronously on the caller's thread before any network use.
     */
    public void Purchase(Boolean isTest,
                         String payment_token,
                         String in_app,
                         String desc,
                         double amount){
        if(!CheckIsNotEmpty(payment_token, in_app, desc)){
            fail(STAGE_PURCHASE, "invalid_input");
            return;
        }

        Request.Builder builder = new Request.Builder()
                .url(_purchaseServerUrl);
        String body = makeBody(isTest, payment_token, in_app, desc, amount);
        Objects.requireNonNull(body);

        Request request = builder
                .post(RequestBody.create(body,
                        MediaType.parse("application/json")))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        enqueueRequest(request, STAGE_PURCHASE);
    }

    /**
     * A non-2xx reply is reported as http_ plus the code, for example http_500, and its body is
     * never read.
     */
    public void onSuccess(Response response, String stage){
        if (!response.isSuccessful()) {
            fail(stage, "http_" + response.code());
            return;
        }

        ParsedResponse parsedResponse = parseResponse(response, stage);
        if (parsedResponse == null) {
            fail(stage, "parse_failed");
            return;
        }

        _purchaseOperations.onPurchaseSuccess(
                ParsedResponse.getInfo(parsedResponse),
                ParsedResponse.getJson(parsedResponse));
    }

    public void setPurchaseOperations(PurchaseOperations value){
        _purchaseOperations = value;
    }
}
