/*
 * Funnels Play Billing requests through one connection attempt at a time. The setup callback runs
 * the load operations and then the queued ones, calling perform on each when the response is OK
 * and fail otherwise. A disconnect only clears the connecting flag, and the next perform or
 * Connect starts a new attempt.
 */
package com.belvirix.lib.store;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the BillingClient connected. Operations asked for while it is not ready wait for the next
 * set-up and fail when it fails. Load operations run after every successful set-up, before the
 * waiting ones.
 */
public class Connection implements BillingClientStateListener {
    private final BillingClient _client;
    private final List<Operation> _loadOperations = new ArrayList<>();
    private final List<Operation> _waiting = new ArrayList<>();
    /**
     * True from startConnection until either callback, so repeated Connect calls start only one
     * attempt.
     */
    private boolean _connecting = false;

    public Connection(BillingClient client) {
        _client = client;
    }

    public void Connect() {
        if (_connecting || _client.isReady())
            return;
        _connecting = true;
        _client.startConnection(this);
    }

    public void perform(Operation operation) {
        if (_client.isReady()) {
            operation.perform(_client);
            return;
        }
        _waiting.add(operation);
        Connect();
    }

    /**
     * Kept for good and run at each later setup, but not at once if the client is already ready.
     */
    public void postLoadOperation(Operation operation) {
        _loadOperations.add(operation);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        _connecting = false;
        boolean ok = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        // Copied rather than cleared, so load operations repeat at every setup, and a failed setup
        // calls fail on them too.
        List<Operation> operations = new ArrayList<>(_loadOperations);
        operations.addAll(_waiting);
        _waiting.clear();
        for (Operation operation : operations) {
            if (ok)
                operation.perform(_client);
            else
                operation.fail();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        _connecting = false;
    }
}
