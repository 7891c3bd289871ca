/*
 * Bridges a full-screen ad to a native object: subclasses report loading, clicks, stops, revenue
 * and the end of a showing, and each event is forwarded to a native method on the engine's GL
 * thread with the same buffer handle. A failed load is retried on the main thread after the
 * cooldown, and a finished showing starts the next load at once.
 */
package com.calvavo.nthrrch.ads;

import android.os.Handler;
import android.os.Looper;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;

public abstract class Interstitial {
    private final ByteBuffer _ccpObject;
    private final Handler _handler;
    private final double _reloadAttemptCooldown;

    public Interstitial(ByteBuffer ccpObject, double reloadAttemptCooldown) {
        _reloadAttemptCooldown = reloadAttemptCooldown;
        _ccpObject = ccpObject;
        _handler = new Handler(Looper.getMainLooper());
    }

    public abstract boolean isAvailable();

    public abstract void setLoadEnable(boolean isEnable);

    public abstract void show();

    protected abstract void load();

    protected void onFinishLoading() {
        AxmolEngine.runOnGLThread(() -> onLoaded(_ccpObject));
    }

    protected void onFailedToLoad() {
        // Cooldown is in seconds: 2 gives a 2000 ms delay before load runs again.
        _handler.postDelayed(this::load, (long) (_reloadAttemptCooldown * 1000));
    }

    protected void onStartLoading() {
        AxmolEngine.runOnGLThread(() -> onStartLoad(_ccpObject));
    }

    protected void onClickPerformed() {
        AxmolEngine.runOnGLThread(() -> this.onClicked(_ccpObject));
    }

    protected void onLoadStop(String errorMessage) {
        AxmolEngine.runOnGLThread(() -> onAdsLoadStop(_ccpObject, errorMessage));
    }

    protected void onFinishShowing(boolean isSuccess) {
        // The native call is only queued, so load starts on the calling thread before the native
        // side hears of the finish.
        AxmolEngine.runOnGLThread(() -> this.onFinish(_ccpObject, isSuccess));

        load();
    }

    protected void onAdsRevenueFormed(final String id, final double valueMicros) {
        AxmolEngine.runOnGLThread(() -> this.onRevenueFormed(_ccpObject, id, valueMicros));
    }


    public void destroy() {
        // A null token drops every pending retry, so no load runs after this.
        _handler.removeCallbacksAndMessages(null);
    }

    private native void onLoaded(ByteBuffer ccpObject);
    private native void onStartLoad(ByteBuffer ccpObject);
    private native void onClicked(ByteBuffer ccpObject);
    private native void onAdsLoadStop(ByteBuffer ccpObject, String errorMessage);
    private native void onFinish(ByteBuffer ccpObject, boolean isSuccess);
    private native void onRevenueFormed(ByteBuffer ccpObject, String id, double valueMicros);
}
