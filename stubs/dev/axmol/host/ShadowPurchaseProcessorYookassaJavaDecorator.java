// Engine stand-in: native side of the Yookassa PurchaseProcessorYookassaJavaDecorator's JNI
// callbacks.
package dev.axmol.host;

import com.belvirix.lib.store.Yookassa.ProductYookassa;
import com.belvirix.lib.store.Yookassa.PurchaseProcessorYookassaJavaDecorator;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(PurchaseProcessorYookassaJavaDecorator.class)
public class ShadowPurchaseProcessorYookassaJavaDecorator {
    @RealObject private PurchaseProcessorYookassaJavaDecorator self;

    @Implementation
    protected void onPurchaseSuccess(ByteBuffer cppObject, ProductYookassa purchaseInfo, String token,
            String redirectAddress, String productName, int status) {
        NativeCalls.record(self, "onPurchaseSuccess", cppObject, purchaseInfo, token, redirectAddress, productName, status);
    }

    @Implementation
    protected void onPurchaseFailed(ByteBuffer cppObject, String productName) {
        NativeCalls.record(self, "onPurchaseFailed", cppObject, productName);
    }

    @Implementation
    protected void onTokenSuccess(ByteBuffer cppObject, String message) {
        NativeCalls.record(self, "onTokenSuccess", cppObject, message);
    }

    @Implementation
    protected void onTokenFailed(ByteBuffer cppObject, String errorMessage, String productName) {
        NativeCalls.record(self, "onTokenFailed", cppObject, errorMessage, productName);
    }

    @Implementation
    protected void onStartPurchasing(ByteBuffer cppObject, String productName) {
        NativeCalls.record(self, "onStartPurchasing", cppObject, productName);
    }
}
