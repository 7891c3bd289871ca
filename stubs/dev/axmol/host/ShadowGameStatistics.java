// Engine stand-in: native side of GameStatistics's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.GameStatistics;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(GameStatistics.class)
public class ShadowGameStatistics {
    @RealObject private GameStatistics self;

    @Implementation
    protected int getTotalSessionsCount(ByteBuffer ccpObject) {
        NativeCalls.record(self, "getTotalSessionsCount", ccpObject);
        return 0;
    }

    @Implementation
    protected int getTotalGamesCount(ByteBuffer ccpObject) {
        NativeCalls.record(self, "getTotalGamesCount", ccpObject);
        return 0;
    }

    @Implementation
    protected int getTotalYearsInGameCount(ByteBuffer ccpObject) {
        NativeCalls.record(self, "getTotalYearsInGameCount", ccpObject);
        return 0;
    }
}
