/*
 * Plain mutable record of a purchase: product, location, currency code and price, plus an initial
 * CharacterInfo and a resulting balance.
 */
package com.calvavo.nthrrch.statistics;

public class PurchaseInfo
{
    public String productName;
    public String location;
    public String currencyCode;
    public double resultCharacterBalance;
    public CharacterInfo initialCharacterInfo;
    public double price;

    /**
     * The constructor takes price before the character arguments, unlike the field order.
     */
    public PurchaseInfo(String productName, String location, String currencyCode, double price, CharacterInfo initialCharacterInfo, double resultCharacterBalance)
    {
        this.resultCharacterBalance = resultCharacterBalance;
        this.initialCharacterInfo = initialCharacterInfo;
        this.productName = productName;
        this.location = location;
        this.currencyCode = currencyCode;
        this.price = price;
    }
}
