/*
 * Immutable record of one payment as returned by the purchase server. PurchaseProcessor fills it
 * from the response JSON through the package-private constructor, and readers only use the
 * getters. Strings are kept exactly as parsed, so the status text and creation time are not
 * interpreted here; PurchaseResponseHandler maps the status.
 */
package com.belvirix.lib.store.Yookassa;

public class InAppInfoResponse {
    private final String _bundle_id;
    private final String _player_id;
    private final String _in_app;
    private final String _description;
    private final String _payment_token;
    private final double _amount;
    private final String _status;
    private final String _confirmation_url;
    private final String _created_at;

    /**
     * The parameter order differs from the field order: in_app, then description, then token, then
     * amount, status, confirmation URL and creation time. Positional calls must follow this list.
     */
    InAppInfoResponse(String bundle_id,
                      String player_id,
                      String in_app,
                      String desc,
                      String token,
                      double amount, String status, String confirmation_url, String created_at){
        _bundle_id = bundle_id;
        _player_id = player_id;
        _in_app = in_app;
        _description = desc;
        _payment_token = token;
        _amount = amount;
        _status = status;
        _confirmation_url = confirmation_url;
        _created_at = created_at;
    }

    public double getAmount() {
        return _amount;
    }

    public String getBundleId() {
        return _bundle_id;
    }

    public String getConfirmationUrl() {
        return _confirmation_url;
    }

    public String getCreatedAt() {
        return _created_at;
    }

    public String getDescription() {
        return _description;
    }

    public String getInApp() {
        return _in_app;
    }

    public String getPaymentToken() {
        return _payment_token;
    }

    public String getPlayerId() {
        return _player_id;
    }

    public String getStatus() {
        return _status;
    }
}
