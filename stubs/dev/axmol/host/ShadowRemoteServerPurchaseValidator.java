// Engine stand-in: native side of RemoteServerPurchaseValidator's JNI callback.
package dev.axmol.host;

import com.calvavo.nthrrch.store.RemoteServerPurchaseValidator;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RemoteServerPurchaseValidator.class)
public class ShadowRemoteServerPurchaseValidator {
    @RealObject private RemoteServerPurchaseValidator self;

    @Implementation
    protected void onValidated(ByteBuffer ccpObject, String orderId, int result) {
        NativeCalls.record(self, "onValidated", ccpObject, orderId, result);
    }
}
