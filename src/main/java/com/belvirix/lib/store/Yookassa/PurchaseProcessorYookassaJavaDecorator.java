/*
 * Bridges native engine code to the payment flow. Purchase notifies native of the start. Tokenize
 * stores the product in _inAppInfo and asks TokenProcessorYookassa for a payment token. On token
 * success, the token and the product id, description and price go to PurchaseProcessor. The server
 * reply is mapped to a PurchaseStatus and sent back with the product data. A PENDING result can
 * then go through Secure3D via Start3DSecure, whose outcomes are also reported as purchase success
 * with a status. Every native callback is posted to the engine's GL thread and carries the
 * _cppObject handle.
 */
package com.belvirix.lib.store.Yookassa;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;

public class PurchaseProcessorYookassaJavaDecorator {

    /**
     * Opaque handle passed back unchanged as the first argument of every native callback.
     */
    private final ByteBuffer _cppObject;
    private TokenProcessorYookassa _tokenProcessor = null;
    private PurchaseProcessor _purchaseProcessor = null;
    private PurchaseResponseHandler _purchaseResponseHandler = null;
    /**
     * Each Tokenize call sets this and failure messages read it, so a later Tokenize replaces the
     * product name reported for an earlier purchase still in flight.
     */
    private InAppInfo _inAppInfo = null;
    private Secure3D _secure3D = null;
    /**
     * Read when each token, purchase or 3-D Secure request starts, so setTestModeStatus affects
     * only later requests.
     */
    private boolean _isTest = false;
    public PurchaseProcessorYookassaJavaDecorator(ByteBuffer cppObject,
                                                  String userID,
                                                  String bundleID,
                                                  String purchaseServerUrl,
                                                  String merchantToken,
                                                  String merchantTokenTest,
                                                  String shortId,
                                                  String shortIdTest,
                                                  String clientId,
                                                  String clientIdTest){
        _cppObject = cppObject;

        _tokenProcessor = new TokenProcessorYookassa(merchantToken, merchantTokenTest,
                                                     shortId, shortIdTest,
                                                     clientId, clientIdTest);
        _tokenProcessor.setCallback(createTokenOperationsCallback());

        _purchaseProcessor = new PurchaseProcessor(
                purchaseServerUrl,
                userID,
                bundleID);
        _purchaseProcessor.setPurchaseOperations(createPurchaseOperationsCallback());

        _purchaseResponseHandler = new PurchaseResponseHandler();
        _isTest = false;

        // On 3-D Secure success the purchase keeps its stored status; cancellation becomes
        // USER_CANCELED and failure becomes ERROR. All three reach native through
        // onPurchaseSuccess, never onPurchaseFailed.
        _secure3D = new Secure3D(shortId, shortIdTest,
                clientId, clientIdTest, new SecureOperations() {
            @Override
            public void OnSuccess(SecuredPurchase securedPurchase) {
                notifySecuredSuccess(PurchaseProcessorYookassaJavaDecorator.this, securedPurchase);
            }

            @Override
            public void onCanceled(SecuredPurchase securedPurchase) {
                notifySecuredStatus(
                        PurchaseProcessorYookassaJavaDecorator.this,
                        securedPurchase,
                        PurchaseStatus.USER_CANCELED);
            }

            @Override
            public void onFailed(SecuredPurchase securedPurchase) {
                notifySecuredStatus(
                        PurchaseProcessorYookassaJavaDecorator.this,
                        securedPurchase,
                        PurchaseStatus.ERROR);
            }
        });
    }

    private PurchaseOperations createPurchaseOperationsCallback(){
        return new PurchaseOperations() {
            @Override
            public void onPurchaseFail() {
                // The product name is the description from the last Tokenize call, or an empty
                // string if none was made.
                notifyPurchaseFail(PurchaseProcessorYookassaJavaDecorator.this, productNameFor(PurchaseProcessorYookassaJavaDecorator.this));
            }

            @Override
            public void onPurchaseSuccess(InAppInfoResponse response,
                                          String json) {
                // The status text is mapped here, for example pending to PENDING. The native
                // product-name argument is the server's description rather than _inAppInfo, and
                // the ProductYookassa is named by the in-app id.
                PurchaseStatus status = getResponseHandler(PurchaseProcessorYookassaJavaDecorator.this).validateResponse(response);

                ProductYookassa product = new ProductYookassa(json, response.getInApp(), response.getPaymentToken());
                notifyPurchaseSuccess(PurchaseProcessorYookassaJavaDecorator.this,
                        product,
                        response.getPaymentToken(),
                        response.getConfirmationUrl(),
                        status,
                        response.getDescription()
                );
            }
        };
    }

    private TokenOperations createTokenOperationsCallback(){
        return new TokenOperations() {
            @Override
            public void onTokenFail(String message, String data) {
                notifyTokenFail(PurchaseProcessorYookassaJavaDecorator.this, message, data, productNameFor(PurchaseProcessorYookassaJavaDecorator.this));
            }

            @Override
            public void onTokenSuccess(String token, InAppInfo info) {
                notifyTokenSuccess(PurchaseProcessorYookassaJavaDecorator.this, token, info);
            }
        };
    }

    // Accessor methods for inner class
    static PurchaseResponseHandler getResponseHandler(PurchaseProcessorYookassaJavaDecorator outer) {
        return outer._purchaseResponseHandler;
    }

    static String productNameFor(PurchaseProcessorYookassaJavaDecorator outer) {
        return outer.getPurchasingProductNameOrEmpty();
    }

    /**
     * Returning an empty string instead of null gives native a non-null name even before any
     * Tokenize call.
     */
    private String getPurchasingProductNameOrEmpty() {
        if (_inAppInfo == null) return "";
        String desc = _inAppInfo.getDescriptionInApp();
        return desc == null ? "" : desc;
    }

    static void notifyPurchaseFail(PurchaseProcessorYookassaJavaDecorator outer, String message) {
        outer.purchasingFail(message);
    }

    static void notifyPurchaseSuccess(PurchaseProcessorYookassaJavaDecorator outer,
                                      ProductYookassa purchaseInfo, String token,
                                      String redirectAddress, PurchaseStatus status,
                                      String message) {
        outer.purchasingSuccess(purchaseInfo, token, redirectAddress, status, message);
    }

    static void notifySecuredSuccess(PurchaseProcessorYookassaJavaDecorator outer, SecuredPurchase securedPurchase) {
        outer.purchasingSuccess(securedPurchase);
    }

    static void notifySecuredStatus(PurchaseProcessorYookassaJavaDecorator outer, SecuredPurchase securedPurchase, PurchaseStatus status) {
        outer.purchasingSuccess(securedPurchase, status);
    }

    static void notifyTokenFail(PurchaseProcessorYookassaJavaDecorator outer, String message, String data, String productName) {
        outer.tokenFail(message, data, productName);
    }

    static void notifyTokenSuccess(PurchaseProcessorYookassaJavaDecorator outer, String token, InAppInfo info) {
        outer.tokenSuccess(token, info);
    }

    /**
     * Native calls run on the engine's GL thread instead of the OkHttp or UI thread. The runnables
     * run later, after the posting method has returned.
     */
    private void postToGlThread(Runnable r){
        AxmolEngine.runOnGLThread(r);
    }

    // Helper methods for runnables
    private void purchasingFail(String product_name) {
        postToGlThread(() -> onPurchaseFailed(_cppObject, product_name));
    }

    private void purchasingSuccess(ProductYookassa purchaseInfo, String token, String redirectAddress, PurchaseStatus status, String product_name) {
        // The status crosses to native as its ordinal, so the enum's declaration order is part of
        // the contract: PENDING is sent as 3 and USER_CANCELED as 5.
        postToGlThread(() -> onPurchaseSuccess(_cppObject, purchaseInfo, token, redirectAddress, product_name, status.ordinal()));
    }

    /**
     * Reverses the ordinal conversion: 3 gives PENDING, while -1 or 6, which fall outside the six
     * constants, give ERROR.
     */
    private PurchaseStatus toPurchaseStatusOrError(int statusOrdinal) {
        PurchaseStatus[] values = PurchaseStatus.values();
        if (statusOrdinal < 0 || statusOrdinal >= values.length) {
            return PurchaseStatus.ERROR;
        }
        return values[statusOrdinal];
    }

    private void tokenFail(String message, String data, String productName) {
        // Only data and the product name reach native; message is dropped.
        postToGlThread(() -> onTokenFailed(_cppObject, data, productName));
    }

    /**
     * The token becomes payment_token in the server request, together with the product's id,
     * description and price.
     */
    private void tokenSuccess(String token, InAppInfo info) {
        // Native learns of the token before the server request starts, and the request may still
        // fail right afterwards through onPurchaseFail.
        if (info != null) {
            postToGlThread(() -> onTokenSuccess(_cppObject, token));
            _purchaseProcessor.Purchase(_isTest, token, info.getInAppID(), info.getDescriptionInApp(), info.getPrice());
        } else {
            // A null info is reported as a token failure with empty data, using the stored product
            // name.
            tokenFail("InApp Info or token failed", "", getPurchasingProductNameOrEmpty());
        }
    }

    public void CheckStatus(String operation_id){
        _purchaseProcessor.CheckStatus(operation_id);
    }

    public void Purchase(String inAppID,
                         String payment_method_type,
                         double amount,
                         String productName){
        // The start notification is queued before tokenization begins.
        onStartPurchasingProcess(productName);
        Tokenize(inAppID, payment_method_type, amount, productName);
    }

    /**
     * status arrives as an ordinal from native. Only PENDING with non-empty data and an available
     * Secure3D starts the flow; in every other case the method returns with no callback at all,
     * and null data throws.
     */
    public void Start3DSecure(ProductYookassa product, String message, String data, int status, String inApp_id) {
        PurchaseStatus status_converted = toPurchaseStatusOrError(status);
        if(status_converted == PurchaseStatus.PENDING && !data.isEmpty() && _secure3D.isAvailable())
            _secure3D.start3DSecure(data, _isTest, new SecuredPurchase(product, message, status_converted, inApp_id));
    }

    public void Tokenize(String inAppID,
                         String payment_method_type,
                         double amount,
                         String productName){
        // The product is stored in _inAppInfo as well as passed on, so later failure callbacks can
        // name it.
        InAppInfo info = _inAppInfo = new InAppInfo(inAppID, productName, amount);
        _tokenProcessor.Tokenize(_isTest, payment_method_type, "", info);
    }

    private native void onPurchaseSuccess(ByteBuffer cppObject, ProductYookassa purchaseInfo, String token, String redirectAddress, String productName, int status);

    private native void onPurchaseFailed(ByteBuffer cppObject, String productName);

    private native void onTokenSuccess(ByteBuffer cppObject, String message);

    private native void onTokenFailed(ByteBuffer cppObject, String errorMessage, String productName);

    private native void onStartPurchasing(ByteBuffer cppObject, String productName);
    public void onStartPurchasingProcess(String product_name){
        postToGlThread(() -> onStartPurchasing(_cppObject, product_name));
    }

    public void setTestModeStatus(boolean testMode) {
        this._isTest = testMode;
    }

    /**
     * The redirect address is sent empty on these 3-D Secure paths. This overload uses the status
     * stored in the SecuredPurchase.
     */
    private void purchasingSuccess(SecuredPurchase securedPurchase) {
        purchasingSuccess(
                securedPurchase.getProductYookassa(),
                securedPurchase.getToken(),
                "",securedPurchase.getStatus(),
                securedPurchase.getPurchasingProductName());
    }

    /**
     * Same as the overload above, but with the status chosen by the Secure3D callback.
     */
    private void purchasingSuccess(SecuredPurchase securedPurchase, PurchaseStatus status){
        purchasingSuccess(
                securedPurchase.getProductYookassa(),
                securedPurchase.getToken(),
                "",status,
                securedPurchase.getPurchasingProductName());
    }
}
