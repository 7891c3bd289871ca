// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): a banner. Each load shows a placeholder
// ad; while auto-refresh is on, a new ad is loaded every 30 seconds.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {

    static final long REFRESH_MILLIS = 30_000;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::refresh;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Starts off and turns on only through startAutoRefresh, unlike the real banner, which
     * auto-refreshes by default once loaded.
     */
    private boolean autoRefresh;
    private int loads;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loads++;
            MaxError error = LocalAds.loadError();
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                return;
            }
            MaxAd ad = LocalAds.ad(adUnitId, 0);
            removeAllViews();
            addView(LocalAds.placeholder(getContext()));
            getChildAt(0).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            if (listener != null) {
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Not part of the real MaxAdView: counts load runs, failed ones included.
     */
    public int getLoadCount() {
        return loads;
    }

    public void startAutoRefresh() {
        if (!autoRefresh) {
            autoRefresh = true;
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    private void refresh() {
        loadAd();
        handler.postDelayed(refresh, REFRESH_MILLIS);
    }

    public void destroy() {
        stopAutoRefresh();
        removeAllViews();
    }
}
