// Stand-in for the AppLovin MAX SDK (an ad network that can't be reached here): the shared part of interstitial and
// rewarded ads. A loaded ad is shown as a placeholder over the whole window; a tap on it closes it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {

    private final String adUnitId;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    abstract MaxAdListener listener();

    void onClosed(MaxAd ad) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        long requested = System.currentTimeMillis();
        handler.post(() -> {
            MaxError error = LocalAds.loadError();
            MaxAdListener listener = listener();
            if (error != null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                return;
            }
            loaded = LocalAds.ad(adUnitId, System.currentTimeMillis() - requested);
            if (listener != null) {
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        MaxAdListener listener = listener();
        if (ad == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(null, LocalAdsError.NOT_READY);
            }
            return;
        }
        loaded = null;
        // The real SDK shows fullscreen ads in an activity of its own. Here the placeholder is a
        // view over the caller's window, so the caller's activity is neither paused nor stopped
        // while the ad is up.
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        TextView view = LocalAds.placeholder(activity);
        view.setOnClickListener(v -> {
            window.removeView(view);
            onClosed(ad);
            if (listener() != null) {
                listener().onAdHidden(ad);
            }
        });
        window.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    enum LocalAdsError implements MaxError {
        NOT_READY;

        @Override
        public int getCode() {
            return -24;
        }

        @Override
        public String getMessage() {
            return "Ad not ready";
        }
    }
}
