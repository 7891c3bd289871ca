package com.belvirix.lib.store;

import com.android.billingclient.api.BillingClient;

/**
 * One request to Google Play. Connection calls perform once the client is connected, or fail when
 * it can't connect.
 */
public abstract class Operation {
    protected abstract void perform(BillingClient client);

    protected abstract void fail();
}
