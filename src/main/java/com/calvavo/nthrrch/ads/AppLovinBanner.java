/*
 * Shows a MAX banner ad over the game. The constructor adds the MaxAdView to the activity's
 * content root on the UI thread, places it at the bottom, hides it and starts the first load. Load
 * results go to the Banner base through onFinishLoading or onFailedToLoad. Revenue is passed on as
 * JSON as soon as it is paid. Every view change is posted to the UI thread, so getters can briefly
 * lag behind the last setter call.
 */
package com.calvavo.nthrrch.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;

public class AppLovinBanner extends Banner
        implements MaxAdViewAdListener, MaxAdRevenueListener
{
    private final AppLovinSdk _appLovinSDK;
    /**
     * Set to true by the first successful load; this class never sets it back to false.
     */
    private boolean _isAvailable;
    private final MaxAdView _banner;
    private final int _heightInPixels;
    private final int _heightInPoints;

    public AppLovinBanner(final ByteBuffer nativePtr,
                         final String adUnitId,
                         final double reloadAttemptCooldown)
    {
        super(nativePtr, reloadAttemptCooldown);

        final Activity activity = AxmolEngine.getActivity();

        _appLovinSDK = AppLovinSdk.getInstance(activity);

        // Height is 90 dp on tablets and 50 dp on phones.
        _heightInPoints = AppLovinSdkUtils.isTablet(activity) ? 90 : 50;
        // Converted for the layout params: at density 2.0, 50 dp gives 100 px.
        _heightInPixels = AppLovinSdkUtils.dpToPx(activity, _heightInPoints);

        _banner = new MaxAdView(adUnitId, activity);
        _banner.setListener(this);
        _banner.setRevenueListener(this);
        _isAvailable = false;

        // View work must run on the UI thread. The view is added before setLocation posts its
        // layout params and before it is hidden, so both act on an attached view.
        activity.runOnUiThread(() -> {
            final ViewGroup rootView = activity.findViewById(android.R.id.content);
            rootView.addView(_banner);
            setLocation(Location.Down);
            setVisible(false);
            load();
        });
    }

    @Override
    public void destroy()
    {
        super.destroy();

        if (_banner != null)
        {
            _banner.setListener(null);
            _banner.setRevenueListener(null);
            _banner.destroy();
            // Listeners are cleared before destroy so no more callbacks reach a destroyed wrapper;
            // the parent check makes the removal a no-op if the view was never attached.
            AxmolEngine.getActivity().runOnUiThread(() -> {
                if (_banner.getParent() != null)
                    ((ViewGroup) _banner.getParent()).removeView(_banner);
            });
        }
    }

    @Override
    public float getHeightInPoints()
    {
        // This is the dp value chosen in the constructor, not the pixel height.
        return _heightInPoints;
    }

    @Override
    public boolean isAvailable()
    {
        return _isAvailable;
    }

    @Override
    public boolean isTablet()
    {
        return (AppLovinSdkUtils.isTablet(AxmolEngine.getActivity()));
    }

    @Override
    public boolean isVisible()
    {
        // Reads the view directly, so just after setVisible(true) it can still return false until
        // the posted runnable runs.
        return _banner.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void load()
    {
        // When the SDK is not ready, a failure is reported instead of loading.
        if (!_appLovinSDK.isInitialized())
        {
            onFailedToLoad();
            return;
        }
        _banner.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad)
    {
        onClicked();
    }
    @Override
    public void onAdCollapsed(final MaxAd ad) { }
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
    @Override
    public void onAdDisplayed(final MaxAd ad) { }
    @Override
    public void onAdExpanded(final MaxAd ad) { }
    @Override
    public void onAdHidden(final MaxAd ad) { }
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        onFailedToLoad();
    }
    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Set before onFinishLoading so the base class already sees the banner as available.
        _isAvailable = true;
        onFinishLoading();
    }

    @Override
    public void onAdRevenuePaid(final @NonNull MaxAd ad)
    {
        // Banner revenue is reported at once, unlike rewarded video, which waits for the reward.
        onAdsRevenueFormed(AdRevenueJsonBuilder.buildRevenueJson(ad, "BANNER"), ad.getRevenue());
    }

    @Override
    public void setLocation(final int location)
    {
        super.setLocation(location);

        AxmolEngine.getActivity().runOnUiThread(() -> {
            // Up is the top, anything else the bottom
            final int gravity = ((location == Location.Up) ? Gravity.TOP : Gravity.BOTTOM);
            // The params are FrameLayout params because the view sits in the content FrameLayout:
            // full width and a fixed pixel height.
            _banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, _heightInPixels, gravity));
        });
    }
    @Override
    protected void setVisible(final boolean visible)
    {
        AxmolEngine.getActivity().runOnUiThread(() -> {
            // GONE takes the banner out of the layout; auto-refresh runs only while the banner is
            // visible.
            _banner.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible)
            {
                _banner.startAutoRefresh();
            }
            else
            {
                _banner.stopAutoRefresh();
            }
        });
    }
}
