// Engine stand-in: native side of Interstitial's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.ads.Interstitial;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Interstitial.class)
public class ShadowInterstitial {
    @RealObject private Interstitial self;

    @Implementation
    protected void onLoaded(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onLoaded", ccpObject);
    }

    @Implementation
    protected void onStartLoad(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onStartLoad", ccpObject);
    }

    @Implementation
    protected void onClicked(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onClicked", ccpObject);
    }

    @Implementation
    protected void onAdsLoadStop(ByteBuffer ccpObject, String errorMessage) {
        NativeCalls.record(self, "onAdsLoadStop", ccpObject, errorMessage);
    }

    @Implementation
    protected void onFinish(ByteBuffer ccpObject, boolean isSuccess) {
        NativeCalls.record(self, "onFinish", ccpObject, isSuccess);
    }

    @Implementation
    protected void onRevenueFormed(ByteBuffer ccpObject, String id, double valueMicros) {
        NativeCalls.record(self, "onRevenueFormed", ccpObject, id, valueMicros);
    }
}
