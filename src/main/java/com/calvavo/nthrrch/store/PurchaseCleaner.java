/*
 * Consumes every in-app purchase found in the Play Billing purchase history, reaching the billing
 * client through the processor's connection.
 */
package com.calvavo.nthrrch.store;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.belvirix.lib.store.Operation;
import com.belvirix.lib.store.Product;
import com.belvirix.lib.store.PurchaseProcessor;

import java.util.List;

import org.json.JSONException;

public class PurchaseCleaner
{
    private final PurchaseProcessor _purchaseProcessor;

    public PurchaseCleaner(PurchaseProcessor processor)
    {
        _purchaseProcessor = processor;
    }

    private void onPurchaseHistory(BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecordList)
    {
        // A non-OK response code drops the whole result, with no retry or report.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            Product product;

            for (PurchaseHistoryRecord r : purchaseHistoryRecordList)
            {
                try
                {
                    // Each record is rebuilt as a Product from its original JSON and signature; a
                    // record whose JSON fails to parse is skipped and the loop goes on.
                    product = new Product(r.getOriginalJson(), r.getSignature());
                    _purchaseProcessor.consume(product);
                }
                catch (JSONException e)
                {
                }

            }
        }
    }

    public void clean()
    {
        _purchaseProcessor.getConnection().perform(new Operation()
        {
            @Override
            protected void perform(BillingClient client)
            {
                client.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (result, productList) -> onPurchaseHistory(result, productList));
            }

            // If the operation can't be performed, nothing is cleaned and nothing is reported.
            @Override
            protected void fail()
            {
            }
        });
    }
}
