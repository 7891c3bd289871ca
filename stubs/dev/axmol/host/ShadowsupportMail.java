// Engine stand-in: native side of supportMail's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.server.supportMail.supportMail;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(supportMail.class)
public class ShadowsupportMail {
    @RealObject private supportMail self;

    @Implementation
    protected void onMailLoaded(ByteBuffer callback, boolean result, String data) {
        NativeCalls.record(self, "onMailLoaded", callback, result, data);
    }

    @Implementation
    protected void onUserRegistred(ByteBuffer callback, boolean result, String data) {
        NativeCalls.record(self, "onUserRegistred", callback, result, data);
    }
}
