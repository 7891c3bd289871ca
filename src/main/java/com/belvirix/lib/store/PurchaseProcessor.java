/*
 * Connects the game's native C++ side to Google Play Billing. The C++ object's handle is held as a
 * ByteBuffer and handed back on every native callback. The request methods wrap their work in an
 * Operation and pass it to the Connection: perform receives the BillingClient, and fail handles
 * the failure path. Work that depends on the billing library version goes through a static
 * IPurchaseClient. That client is chosen by a load operation the constructor posts before calling
 * Connect. Purchase updates, current-purchase queries and history responses are posted to the GL
 * thread, then reported through the native onSuccess, onFailed, onAlreadyOwned or onRestored
 * methods.
 */
package com.belvirix.lib.store;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import dev.axmol.lib.AxmolEngine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PurchaseProcessor implements PurchasesUpdatedListener, ConsumeResponseListener, PurchaseHistoryResponseListener, AcknowledgePurchaseResponseListener   {
    private final Connection _connection;
    /**
     * Native-side handle; Java code only passes it back unchanged to the native methods.
     */
    private final ByteBuffer _cppObject;

    /**
     * Static, so it is shared by every PurchaseProcessor. It is set only through
     * setPurchaseClient, which the constructor's load operation calls, so it is null until that
     * operation runs.
     */
    private static IPurchaseClient _purchaseClient;

    /**
     * Used by queryDetailsAsync. success is true only for an OK response code, and the list is
     * null when the operation takes the fail path.
     */
    public interface ProductsListQueryListener {
        void onQueryDetailsResponse(boolean success, @Nullable List<SkuProductDetail> skuProductDetailList);
    }

    public PurchaseProcessor(ByteBuffer cppObject){
        // The processor registers itself as the purchases-updated listener, so the results of a
        // launched billing flow arrive in onPurchasesUpdated.
        BillingClient billingClient = BillingClient.newBuilder(AxmolEngine.getActivity())
                .setListener(this)
                .enablePendingPurchases()
                .build();

        _connection = new Connection(billingClient);

        _cppObject = cppObject;

        // 检测协议版本
        _connection.postLoadOperation(new Operation(){
            @Override
            protected void perform(BillingClient client) {
                // PRODUCT_DETAILS returning OK selects PurchaseV6; any other response code falls
                // back to PurchaseLegacy.
                BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PurchaseProcessor.setPurchaseClient( new PurchaseV6());
                } else {
                    PurchaseProcessor.setPurchaseClient(new PurchaseLegacy());
                }
            }

            @Override
            protected void fail() {
                Log.w("purch", "postLoadOperation fail!!!!!!");
            }
        });

        _connection.Connect();
    }
    // 获取C++对象
    static ByteBuffer getCppObject(PurchaseProcessor processor) {
        return processor._cppObject;
    }
    // 转换
    static Product[] convertPurchases(PurchaseProcessor processor, List list) {
        return processor.HandlePurchases(list);
    }

    // C++方法
    static void notifyFailed(PurchaseProcessor processor, ByteBuffer cppObject) {
        processor.onFailed(cppObject);
    }
    static void notifyStartPurchasing(PurchaseProcessor processor, ByteBuffer cppObject) {
        processor.onStartPurchasing(cppObject);
    }
    static void notifySuccess(PurchaseProcessor processor, ByteBuffer cppObject, Product[] purchases) {
        processor.onSuccess(cppObject, purchases);
    }

    /**
     * Returns null if called before the constructor's load operation has set the client.
     */
    static IPurchaseClient getPurchaseClient() {
        return _purchaseClient;
    }
    static void setPurchaseClient(IPurchaseClient purchaseClient) {
        _purchaseClient = purchaseClient;
    }

    private Product Convert(PurchaseHistoryRecord purchase) throws JSONException {
        return new Product(purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Keeps only purchases in the PURCHASED state, so pending ones are dropped. A purchase whose
     * JSON fails to parse is skipped after its stack trace is printed. For example, three
     * purchases with one pending and one unparseable give a one-element array.
     */
    private Product[] HandlePurchases(@Nullable List<Purchase> purchases) {
        ArrayList<Product> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                try {
                    result.add(new Product(purchase));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Passing a zero-length array lets toArray allocate a Product[] of the exact size.
        return result.toArray(new Product[0]);
    }

    /**
     * Implemented on the C++ side. Each takes the handle so the native code can find the object
     * that made the request.
     */
    private native void onFailed(ByteBuffer cppObject);
    private native void onAlreadyOwned(ByteBuffer cppObject);
    private native void onStartPurchasing(ByteBuffer cppObject);
    // 购买成功
    private native void onSuccess(ByteBuffer cppObject, Product[] purchases);
    // 获取Restore交易记录
    private native void onRestored(ByteBuffer cppObject);

    /**
     * Reads the in-app purchase history through the selected client and consumes every record that
     * parses, so those products can be bought again. A non-OK result or a null list does nothing,
     * and records with bad JSON are silently skipped.
     */
    public void PurchaseClean() {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                getPurchaseClient().queryPurchaseHistoryAsync(client, (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        (purchases != null)) {
                        for (PurchaseHistoryRecord purchase : purchases) {
                            try {
                                // Each record gets its own consume Operation, so one
                                // onConsumeResponse call arrives per record.
                                PurchaseProcessor.this.consume(new Product(purchase.getOriginalJson(), purchase.getSignature()));
                            } catch (JSONException e) {

                            }
                        }
                    }
                });
            }
            @Override
            protected void fail() {
            }
        });
    }

    // 确认对产品份额的所有权
    public void acknowledge(final Product product) {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                // Already acknowledged products are skipped. The response goes to the inline
                // lambda, not to onAcknowledgePurchaseResponse.
                if (!product.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(product.getPurchaseToken()).build();
                    client.acknowledgePurchase(params, billingResult -> {

                    });
                }
            }

            @Override
            protected void fail() {
            }
        });
    }

    public void consume(final Product product) {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                // Passing this as the listener sends the result to onConsumeResponse, which only
                // logs non-OK codes.
                client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(product.getPurchaseToken()).build(), PurchaseProcessor.this);
            }

            @Override
            protected void fail() {

            }
        });
    }

    public Connection getConnection()
    {
        return _connection;
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("InapErr", "consume error:" + billingResult.getResponseCode());
        }
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> products) {
        // Reached through restore. On OK, each history record is converted, and any record that
        // fails JSON parsing leaves a null slot; two records with the second malformed give an
        // array of length two ending in null. onSuccess runs before onRestored, so the native side
        // has the products before the restore notice.
        AxmolEngine.runOnGLThread(() -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Product[] loadedProducts = new Product[products.size()];
                for (int i = 0; i < products.size(); i++) {
                    try {
                        loadedProducts[i] = Convert(products.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onSuccess(_cppObject, loadedProducts);

                onRestored(_cppObject);
            }
            else {
                onFailed(_cppObject);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        AxmolEngine.runOnGLThread(() -> {
            // Any non-OK code other than ITEM_ALREADY_OWNED, user cancellation included, goes to
            // onFailed.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                onSuccess(_cppObject, HandlePurchases(purchases));
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                onAlreadyOwned(_cppObject);
            }
            else {
                onFailed(_cppObject);
            }
        });
    }

    // 发购买请求
    public void purchase(final SkuProductDetail details) {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                // This code only tells whether the billing screen started. OK is reported as
                // onStartPurchasing, and the real purchase outcome arrives later in
                // onPurchasesUpdated.
                int result =  getPurchaseClient().purchase(client, details);
                AxmolEngine.runOnGLThread(()->{
                    if (result == BillingClient.BillingResponseCode.OK) {
                        notifyStartPurchasing(PurchaseProcessor.this, getCppObject(PurchaseProcessor.this));
                    }
                    else {
                        notifyFailed(PurchaseProcessor.this, getCppObject(PurchaseProcessor.this));
                    }
                });
            }

            @Override
            protected void fail() {
                // Reported as a failed purchase, the same as a non-OK launch code.
                notifyFailed( PurchaseProcessor.this, getCppObject(PurchaseProcessor.this));
            }
        });
    }

    public IPurchaseClient purchaseClient() { return _purchaseClient; }

    public void queryDetailsAsync(final String[] productIds, @NonNull final ProductsListQueryListener listener) {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                // The listener is not posted to the GL thread here; it runs on whatever thread
                // delivers the billing callback.
                getPurchaseClient().queryDetailsAsync(client, productIds, (billingResult, skuProductDetailList)
                        -> listener.onQueryDetailsResponse(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK, skuProductDetailList));
            }

            @Override
            protected void fail() {
                listener.onQueryDetailsResponse(false, null);
            }
        });
    }

    public void queryPurchasesAsync() {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                // Reports currently owned in-app purchases. They are filtered through
                // HandlePurchases to the PURCHASED state and delivered to onSuccess on the GL
                // thread.
                getPurchaseClient().queryPurchaseAsync(client, (billingResult, purchases)
                        -> AxmolEngine.runOnGLThread(()->{
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        notifySuccess(PurchaseProcessor.this, getCppObject(PurchaseProcessor.this), convertPurchases(PurchaseProcessor.this, purchases));
                    }
                    else {
                        notifyFailed(PurchaseProcessor.this, getCppObject(PurchaseProcessor.this));
                    }
                }));
            }
            @Override
            protected void fail() {
                notifyFailed( PurchaseProcessor.this, PurchaseProcessor.getCppObject(PurchaseProcessor.this));
            }
        });
    }

    public void restore() {
        _connection.perform(new Operation() {
            @Override
            protected void perform(BillingClient client) {
                // The history response goes to this object's onPurchaseHistoryResponse, which ends
                // in onRestored or onFailed.
                getPurchaseClient().queryPurchaseHistoryAsync(client, PurchaseProcessor.this);
            }

            @Override
            protected void fail() {
                notifyFailed( PurchaseProcessor.this, PurchaseProcessor.getCppObject(PurchaseProcessor.this));
            }
        });
    }

}
