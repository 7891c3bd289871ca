// Engine stand-in: native side of FBRemoteTaskLoader's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.FBRemoteTaskLoader;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(FBRemoteTaskLoader.class)
public class ShadowFBRemoteTaskLoader {
    @RealObject private FBRemoteTaskLoader self;

    @Implementation
    protected void onLoaded(ByteBuffer ccpObject, boolean isSuccess, boolean adRevenueToFacebook) {
        NativeCalls.record(self, "onLoaded", ccpObject, isSuccess, adRevenueToFacebook);
    }
}
