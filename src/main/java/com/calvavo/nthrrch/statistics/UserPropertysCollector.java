/*
 * Gathers install attribution on a first launch and hands it to native code as one JSON string.
 * The constructor starts two steps: the installer package is read at once, and the install
 * referrer arrives later through a listener. Each step writes its keys into the shared JSON
 * object, adds one to a counter and calls SetUserPropetries. That method posts the native callback
 * to the GL thread once the counter reaches two. The campaign name travels as a separate argument
 * rather than inside the JSON.
 */
package com.calvavo.nthrrch.statistics;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPropertysCollector
{
    private JSONObject _json;
    /**
     * Only passed back as is to the native callback; this class never reads it.
     */
    private final ByteBuffer _ccpObject;
    /**
     * Number of finished steps; a step adds one even when it failed, so two means both are done.
     */
    private int _syncCounter = 0;
    private String _af_status = "";
    /**
     * These empty defaults survive when the referrer can't be read, so empty attribution values
     * are sent and the status becomes "Organic".
     */
    private String _media_source = "";
    private String _company_name = "";
    private String _traffic_source = "";
    public final boolean _isFirstLaunch;

    UserPropertysCollector(ByteBuffer buffer, boolean isFirstLaunch)
    {
        _ccpObject = buffer;

        _isFirstLaunch = isFirstLaunch;

        _syncCounter = 0;
        _json = new JSONObject();

        Collect();
    }

    private void Collect()
    {
        // On later launches neither step runs, the counter stays at zero and this class never
        // posts the callback.
        if (_isFirstLaunch)
        {
            GetInstallSourceInfo();
            GetInstallReferrer();
        }
    }

    /**
     * Second step: the install referrer's campaign query ("utm_source=..&utm_medium=..") gives the
     * attribution fields. It counts as finished whether or not the referrer could be read.
     */
    private void GetInstallReferrer()
    {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(AxmolEngine.getActivity().getApplicationContext()).build();
        client.startConnection(new InstallReferrerStateListener()
        {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode)
            {
                try
                {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK)
                    {
                        Map<String, String> referrer = Splitter(client.getInstallReferrer().getInstallReferrer());
                        _media_source = referrer.getOrDefault("utm_source", "");
                        _traffic_source = referrer.getOrDefault("utm_medium", "");
                        _company_name = referrer.getOrDefault("utm_campaign", "");
                    }
                }
                catch (Exception ignored) {}
                // If reading or parsing the referrer throws, all three fields keep their empty
                // defaults; a referrer with no utm_source also yields "Organic".
                _af_status = _media_source.isEmpty() ? "Organic" : "Non-organic";
                try
                {
                    _json.put("af_status", _af_status);
                    _json.put("media_source", _media_source);
                    _json.put("traffic_source", _traffic_source);
                }
                catch (JSONException ignored) {}
                client.endConnection();
                ++_syncCounter;
                SetUserPropetries();
            }

            // A disconnect neither counts as a finished step nor reconnects, so if it comes
            // instead of the setup callback the report is never posted.
            @Override
            public void onInstallReferrerServiceDisconnected() {}
        });
    }

    private void GetInstallSourceInfo()
    {
        Context context = AxmolEngine.getActivity().getApplicationContext();
        try
        {
            String installSource = "unknown";

            // From API level R the initiating package is used, and older releases use the
            // installer package name; a null name leaves "unknown".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                InstallSourceInfo installSourceInfo = context.getPackageManager().getInstallSourceInfo(context.getPackageName());
                if (installSourceInfo.getInitiatingPackageName() != null)
                    installSource = installSourceInfo.getInitiatingPackageName();
            }
            else
            {
                String source = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                if (source != null)
                    installSource = source;
            }

            _json.put("instal_referrer", installSource);

        }
        catch (PackageManager.NameNotFoundException
                | JSONException ignored) {}

        // Counted as finished even when the lookup or the put failed, in which case the key is
        // simply absent from the JSON.
        ++_syncCounter;
        SetUserPropetries();
    }

    /**
     * Splits on "&" and then on "=" with no URL decoding: "a=1&b=x=y" gives a=1 and b=x, a
     * repeated key keeps its last value, and a null query gives an empty map.
     */
    private Map<String, String> Splitter(@Nullable String query)
    {
        Map<String, String> result = new HashMap<String, String>();
        if (query != null)
        {
            String[] pairs = query.split("&");
            for (String pair : pairs)
            {
                String[] keyValue = pair.split("=");
                result.put(keyValue[0], keyValue[1]);
            }
        }
        return result;
    }

    public void SetUserPropetries()
    {
        // Both steps call this, but only a call that sees both finished posts the task, and _json
        // is serialized inside that task on the GL thread.
        if (_syncCounter >= 2)
        {
            AxmolEngine.runOnGLThread(() -> onUserPropertiesCheckFinished(_ccpObject, _json.toString(), _company_name));
        }
    }

    private native void onUserPropertiesCheckFinished(ByteBuffer ccpObject, String json, String company_name);
}
