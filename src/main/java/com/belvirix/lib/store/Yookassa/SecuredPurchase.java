package com.belvirix.lib.store.Yookassa;

/**
 * A purchase waiting for 3-D Secure: the server's product, the product name the game gave, the
 * status it had and its in-app id. The token is the product's payment token.
 */
public class SecuredPurchase {
    private final ProductYookassa _productYookassa;
    private final String _message;
    private final PurchaseStatus _status;
    private final String _inAppId;

    public SecuredPurchase(ProductYookassa product, String message, PurchaseStatus status, String inAppId) {
        _productYookassa = product;
        _message = message;
        _status = status;
        _inAppId = inAppId;
    }

    /**
     * Placeholder with an empty product and strings, status ERROR.
     */
    public SecuredPurchase() {
        this(new ProductYookassa(), "", PurchaseStatus.ERROR, "");
    }

    public ProductYookassa getProductYookassa() {
        return _productYookassa;
    }

    public String getToken() {
        return _productYookassa == null ? "" : _productYookassa.getToken();
    }

    public PurchaseStatus getStatus() {
        return _status;
    }

    public String getPurchasingProductName() {
        return _message;
    }

    public String getInAppId() {
        return _inAppId;
    }
}
