// Engine stand-in: native side of UserPropertysCollector's JNI callbacks.
package dev.axmol.host;

import com.calvavo.nthrrch.statistics.UserPropertysCollector;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(UserPropertysCollector.class)
public class ShadowUserPropertysCollector {
    @RealObject private UserPropertysCollector self;

    @Implementation
    protected void onUserPropertiesCheckFinished(ByteBuffer ccpObject, String json, String company_name) {
        NativeCalls.record(self, "onUserPropertiesCheckFinished", ccpObject, json, company_name);
    }
}
