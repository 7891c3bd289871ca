// Engine stand-in: native side of RemoteTimerImplementation's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.RemoteTimerImplementation;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RemoteTimerImplementation.class)
public class ShadowRemoteTimerImplementation {
    @RealObject private RemoteTimerImplementation self;

    @Implementation
    protected void onLoaded(ByteBuffer ccpObject, boolean isSucces, double time) {
        NativeCalls.record(self, "onLoaded", ccpObject, isSucces, time);
    }
}
