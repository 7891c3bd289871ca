// Engine stand-in: native side of AdsRevenueInfoLoader's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.AdsRevenueInfoLoader;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AdsRevenueInfoLoader.class)
public class ShadowAdsRevenueInfoLoader {
    @RealObject private AdsRevenueInfoLoader self;

    @Implementation
    protected void onFailed(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onFailed", ccpObject);
    }

    @Implementation
    protected void onLoaded(ByteBuffer ccpObject, double interstitialRevenue, double rewardedVideoRevenue, double payout) {
        NativeCalls.record(self, "onLoaded", ccpObject, interstitialRevenue, rewardedVideoRevenue, payout);
    }
}
