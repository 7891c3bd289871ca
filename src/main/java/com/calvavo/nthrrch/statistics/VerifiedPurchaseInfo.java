/*
 * Holds the price, currency, name and quantity of a purchase with the purchase itself, all in
 * public mutable fields.
 */
package com.calvavo.nthrrch.statistics;

import com.android.billingclient.api.Purchase;
import com.belvirix.lib.store.Product;

public class VerifiedPurchaseInfo
{
    public double price;
    public String currencyCode;
    public String productName;
    public int quantity;
    public Purchase purchase;

    public VerifiedPurchaseInfo(String productName, double newPrice, String currencyCode, Product purchase, int quantity)
    {
        this.currencyCode = currencyCode;
        this.productName = productName;
        // A Product is stored in the Purchase field, so Product must be a Purchase subtype.
        this.purchase = purchase;
        this.price = newPrice;
        this.quantity = quantity;
    }
}
