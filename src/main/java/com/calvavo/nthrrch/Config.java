/*
 * Static helpers that give native code its config values. Most of them read a string resource
 * through the engine activity's application context. Package info is looked up once and cached,
 * and version methods fall back to fixed values when the lookup fails. Other helpers build a
 * URL-encoded device report, copy a user ID to the clipboard and map a few IDs to URLs. Every call
 * that reaches getContext() needs AxmolEngine.getActivity() to be non-null.
 */
package com.calvavo.nthrrch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calvavo.nthrrch.inicializeInfo.AmplitudeInicializeInfo;
import com.calvavo.nthrrch.statistics.AmplitudeV2;

import dev.axmol.lib.AxmolEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Config 
{
	/**
	 * Set only by a lookup that succeeds; it stays null after a failure, so the next call tries
	 * again.
	 */
	private static PackageInfo cachedPackageInfo;
	private static android.content.Context getContext() { return AxmolEngine.getActivity().getApplicationContext(); }
	private static String getString(int id) { return getContext().getString(id); }
    private static PackageInfo getPackageInfo()
    {
		if (cachedPackageInfo == null) {
			try {
				var context = getContext();
				var pm = context.getPackageManager();
				// API 33 and newer take the PackageInfoFlags overload; older versions take the
				// int-flags overload.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					cachedPackageInfo = pm.getPackageInfo(context.getPackageName(),
							PackageManager.PackageInfoFlags.of(0));
				} else {
					cachedPackageInfo = pm.getPackageInfo(context.getPackageName(), 0);
				}
			} catch (Exception ignored) {
				// cache remains null, callers handle gracefully
			}
		}
		return cachedPackageInfo;
    }

    public static String getVersion() {
		var info = getPackageInfo();

		if(info != null) {
			// For example, versionName "2.3.1" and versionCode 45 give "2.3.1 (45)".
			return String.format("%s (%d)", info.versionName, info.versionCode);
		}

		// Returned when package info could not be read; it matches getVersionCode's fallback of 1.
		return "1.0.0 (1)";
	}

	public static int getVersionCode() {
		var info = getPackageInfo();

		if(info != null) {
			return info.versionCode;
		}

		return 1;
	}

	public static String getAppID() {
		// Returns the same package name as getBundleID.
		return getContext().getPackageName();
	}
    public static String getBundleID() {
        return getContext().getPackageName();
    }

    public static String appName() {return getString(R.string.app_name);}

    public static String getMerchantToken()
    {
        return getString(R.string.EvtatiaMerchantToken);
    }
    public static String getShortId() { return getString(R.string.EvtatiaShortId); }
    public static String getClientId()
    {
		return getString(R.string.EvtatiaClientId);
    }

    public static String getMerchantTokenTest()
    {
		return getString(R.string.EvtatiaMerchantTokenTest);
    }
    public static String getShortIdTest() { return getString(R.string.EvtatiaShortIdTest); }
    public static String getClientIdTest()
    {
		return getString(R.string.EvtatiaClientIdTest);
    }

    public static String getValidatorUrl()
    {
		return getString(R.string.PurchaseValidationURL);
    }

    public static String getConvertUsd2RubServerURL()
    {
		return getString(R.string.ConvertServerUsd2RubURL);
    }


    public static String getValidatorUrlRus()
    {
		return getString(R.string.PurchaseValidationURLRus);
    }

	public static String getRemoteTimerUrlRus()
	{
		return getString(R.string.RemoteTimerURLRus);
	}


    public static String getPurchaseServerURL()
    {
		return getString(R.string.PurchaseServerYookassaURL);
    }

    public static String supportURL()
    {
		return getString(R.string.SupportUrl);
    }

    public static String rateAppURL(){
        return getString(R.string.RateAppUrl);
    }

    public static String getTestAppID(){
        // A fixed literal, not read from resources.
        return "testapp";
    }

    public static String getSupportMailUrl()
    {
		return getString(R.string.SupportServerMailURL);
    }
    public static String getSupportMailUrlRus()
    {
		return getString(R.string.SupportServerMailURLRus);
    }
    public static String getAdjustId()
    {
		return getString(R.string.AdjustAppToken);
    }
    public static String getAdjustPerchaseEventToken()
    {
		return getString(R.string.AdjustPerchaseEventToken);
    }

	public static String getFBAdsInfoURL()
	{
		// The package name is appended straight onto the resource URL with no separator, so the
		// resource must end where the name should start.
		return getString(R.string.FBSettingsUrl) + getContext().getPackageName();
	}



	public static String getUrlGeoIp() {

		return getString(R.string.CountryCheckURL);
	}

	public static String getUrlGeoIpRus() {

		return getString(R.string.CountryCheckURLRus);
	}

    public static String GetDeviceInfo()
    {
        // 256 is only an initial capacity; the builder grows if the report is longer.
        StringBuilder sb = new StringBuilder(256);

        sb.append("Version: ").append(getVersion()).append("\n");
        sb.append("Device: ").append(Build.BRAND).append(" ").append(Build.MODEL).append("\n");
        sb.append("OS: Android").append(Build.VERSION.RELEASE).append(" SDK: ").append(Build.VERSION.SDK_INT).append("\n");
		sb.append("DeviceId: ").append(AmplitudeV2.GetAmplitudeDeviceId()).append("\n");
		sb.append("App Name: ").append(appName()).append("\n");

        try {
            // URLEncoder turns spaces into "+", which are then replaced with %20; a literal "+"
            // was already encoded as %2B, so it is left alone. For example, "Version: 1.0.0 (1)\n"
            // becomes "Version%3A%201.0.0%20%281%29%0A".
            return URLEncoder.encode(sb.toString(), "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }

        return "";
    }

    public static boolean isAmplitudeInicialized()
	{
		return AmplitudeInicializeInfo.getInstance().isInicialized();
	}

    public static String GetUserID()
    {
        return AmplitudeV2.GetAmplitudeDeviceId();
    }
	public static void CopyUserID(String userID)
	{
		// Null or empty IDs return at once and leave the clipboard unchanged.
		if(userID == null || userID.isEmpty()) return;
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		if (clipboard != null)
		{
			// "simple text" is only the clip's label; the copied text is userID.
			ClipData clip = ClipData.newPlainText("simple text", userID);

			clipboard.setPrimaryClip(clip);
		}
	}

	public static String GetCategoryPrefix(String categoryId)
	{
		// Returns "" for every categoryId.
		return "";
	}

	public static String GetUrlByID(final String id)
	{
		// id must not be null, since equals is called on it; only these two IDs map to URLs.
		if(id.equals("LiveOpsMain")) return getString(R.string.LiveOpsMain);
		if(id.equals("LiveOpsMainRus")) return getString(R.string.LiveOpsMainRus);

		// Any other ID gives an empty string rather than null.
		return "";
	}

	public static String getRemoteTimerUrl()
	{
		return getString(R.string.RemoteTimerURL);
	}



    /**
     * Ad unit IDs for the three ad formats, read from string resources.
     */
    public static String appLovinInterstitialID() {
        return getString(R.string.AppLovinInterstitialIdentifier);
    }
    public static String appLovinRewardedVideoID() {
        return getString(R.string.AppLovinRewardedVideoIdentifier);
    }

    public static String appLovinBannerID() {
        return getString(R.string.AppLovinBannerIdentifier);
    }
}
