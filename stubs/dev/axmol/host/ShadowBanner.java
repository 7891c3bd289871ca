// Engine stand-in: native side of Banner's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.ads.Banner;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Banner.class)
public class ShadowBanner {
    @RealObject private Banner self;

    @Implementation
    protected void onChangeVisibility(ByteBuffer ccpObject, boolean isVisible) {
        NativeCalls.record(self, "onChangeVisibility", ccpObject, isVisible);
    }

    @Implementation
    protected void onRevenueFormed(ByteBuffer ccpObject, String id, double valueMicros) {
        NativeCalls.record(self, "onRevenueFormed", ccpObject, id, valueMicros);
    }

    @Implementation
    protected void onClicked(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onClicked", ccpObject);
    }
}
