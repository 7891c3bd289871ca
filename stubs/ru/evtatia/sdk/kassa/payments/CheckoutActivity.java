// Stand-in for the payment SDK's checkout and 3-D Secure screens: no payment can be made here, so
// it finishes at once with RESULT_CANCELED and no token (unpaid).
package ru.evtatia.sdk.kassa.payments;

import android.app.Activity;
import android.os.Bundle;

public class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
