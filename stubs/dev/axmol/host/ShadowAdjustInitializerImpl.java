// Engine stand-in: native side of AdjustInitializerImpl's JNI callback.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.AdjustInitializerImpl;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AdjustInitializerImpl.class)
public class ShadowAdjustInitializerImpl {
    @RealObject private AdjustInitializerImpl self;

    @Implementation
    protected void onApplovinInited(ByteBuffer ccpObject) {
        NativeCalls.record(self, "onApplovinInited", ccpObject);
    }
}
