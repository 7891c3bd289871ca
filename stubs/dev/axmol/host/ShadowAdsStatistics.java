// Engine stand-in: native side of AdsStatistics's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.AdsStatistics;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AdsStatistics.class)
public class ShadowAdsStatistics {
    @RealObject private AdsStatistics self;

    @Implementation
    protected int getTotalWatchedRewardedVideosCount(ByteBuffer ccpObject) {
        NativeCalls.record(self, "getTotalWatchedRewardedVideosCount", ccpObject);
        return 0;
    }

    @Implementation
    protected int getTotalWatchedInterstitialsCount(ByteBuffer ccpObject) {
        NativeCalls.record(self, "getTotalWatchedInterstitialsCount", ccpObject);
        return 0;
    }

    @Implementation
    protected int GetNativeDaysFromFirst(ByteBuffer ccpObject) {
        NativeCalls.record(self, "GetNativeDaysFromFirst", ccpObject);
        return 0;
    }

    @Implementation
    protected int GetNativeRewardedVideoByDayCount(ByteBuffer ccpObject) {
        NativeCalls.record(self, "GetNativeRewardedVideoByDayCount", ccpObject);
        return 0;
    }

    @Implementation
    protected double GetTotalRevenue(ByteBuffer ccpObject) {
        NativeCalls.record(self, "GetTotalRevenue", ccpObject);
        return 0;
    }
}
