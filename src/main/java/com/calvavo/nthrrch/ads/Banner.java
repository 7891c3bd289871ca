/*
 * Bridges a banner ad to a native object: subclasses report load, click and revenue events, and
 * each is forwarded to a native method on the engine's GL thread with the same buffer handle.
 * Showing is a stored request, so a show made before the ad is available takes effect in
 * onFinishLoading.
 */
package com.calvavo.nthrrch.ads;

import android.os.Handler;
import android.os.Looper;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;

public abstract class Banner {
    public interface Location {
        int Up = 0;
        int Down = 1;
    }

    /**
     * Stored only; nothing here checks it against the Location values.
     */
    private int _location;
    private boolean _isRequestedToShow;
    private final ByteBuffer _ccpObject;
    private final Handler _handler;
    private final double _reloadAttemptCooldown;

    public Banner(ByteBuffer ccpObject, double reloadAttemptCooldown) {
        _ccpObject = ccpObject;
        _reloadAttemptCooldown = reloadAttemptCooldown;
        _isRequestedToShow = false;

        _location = Location.Up;

        _handler = new Handler(Looper.getMainLooper());
    }

    public abstract boolean isAvailable();
    public abstract boolean isVisible();
    public abstract boolean isTablet();
    public abstract float getHeightInPoints();

    protected abstract void load();
    protected abstract void setVisible(boolean isVisible);

    public int getLocation() {
        return _location;
    }
    public void setLocation(int location) {
        _location = location;
    }

    public void show() {
        // Repeated calls do nothing, and if the ad is not yet available only the request is kept.
        if(!_isRequestedToShow) {
            _isRequestedToShow = true;

            if(isAvailable()) {
                onChangeVisibility(true);
            }
        }
    }
    public void hide() {
        if(_isRequestedToShow) {
            _isRequestedToShow = false;

            if(isAvailable()) {
                onChangeVisibility(false);
            }
        }
    }

    private void onChangeVisibility(final boolean isVisible) {
        // Only real transitions reach the subclass and the native side.
        if(isVisible != isVisible()) {
            setVisible(isVisible);
            AxmolEngine.runOnGLThread(() -> this.onChangeVisibility(_ccpObject, isVisible));
        }
    }

    protected void onAdsRevenueFormed(final String id, final double valueMicros) {
        AxmolEngine.runOnGLThread(() -> this.onRevenueFormed(_ccpObject, id, valueMicros));
    }

    protected void onFinishLoading() {
        if(_isRequestedToShow) {
            onChangeVisibility(true);
        }
    }

    protected void onFailedToLoad() {
        // Cooldown is in seconds: 1.5 gives a 1500 ms delay, and fractions of a millisecond are
        // cut off. The retry runs on the main thread.
        _handler.postDelayed(this::load, (long) (_reloadAttemptCooldown * 1000));
    }

    protected void onClicked() {
        AxmolEngine.runOnGLThread(() -> this.onClicked(_ccpObject));
    }

    public void destroy() {
        // A null token removes every pending retry posted to this handler.
        _handler.removeCallbacksAndMessages(null);
    }

    private native void onChangeVisibility(ByteBuffer ccpObject, boolean isVisible);
    private native void onRevenueFormed(ByteBuffer ccpObject, String id, double valueMicros);
    private native void onClicked(ByteBuffer ccpObject);
}
