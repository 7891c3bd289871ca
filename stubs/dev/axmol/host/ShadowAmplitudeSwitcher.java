// Engine stand-in: native side of AmplitudeSwitcher's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.AmplitudeSwitcher;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(AmplitudeSwitcher.class)
public class ShadowAmplitudeSwitcher {
    @RealObject private AmplitudeSwitcher self;

    @Implementation
    protected void onResponse(ByteBuffer ccpObject, boolean enabled) {
        NativeCalls.record(self, "onResponse", ccpObject, enabled);
    }
}
