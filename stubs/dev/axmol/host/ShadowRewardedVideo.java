// Engine stand-in: native side of RewardedVideo's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.ads.RewardedVideo;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RewardedVideo.class)
public class ShadowRewardedVideo {
    @RealObject private RewardedVideo self;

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
    protected void onReward(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onReward", ccpObject);
    }

    @Implementation
    protected void onRevenueFormed(ByteBuffer ccpObject, String id, double valueMicros) {
        NativeCalls.record(self, "onRevenueFormed", ccpObject, id, valueMicros);
    }
}
