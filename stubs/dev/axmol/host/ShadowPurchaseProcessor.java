// Engine stand-in: native side of the Google Play PurchaseProcessor's JNI callbacks.
package dev.axmol.host;

import com.belvirix.lib.store.Product;
import com.belvirix.lib.store.PurchaseProcessor;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(PurchaseProcessor.class)
public class ShadowPurchaseProcessor {
    @RealObject private PurchaseProcessor self;

    @Implementation
    protected void onFailed(ByteBuffer cppObject) {
        NativeCalls.record(self, "onFailed", cppObject);
    }

    @Implementation
    protected void onAlreadyOwned(ByteBuffer cppObject) {
        NativeCalls.record(self, "onAlreadyOwned", cppObject);
    }

    @Implementation
    protected void onStartPurchasing(ByteBuffer cppObject) {
        NativeCalls.record(self, "onStartPurchasing", cppObject);
    }

    @Implementation
    protected void onSuccess(ByteBuffer cppObject, Product[] purchases) {
        NativeCalls.record(self, "onSuccess", cppObject, purchases);
    }

    @Implementation
    protected void onRestored(ByteBuffer cppObject) {
        NativeCalls.record(self, "onRestored", cppObject);
    }
}
