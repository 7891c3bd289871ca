package com.belvirix.lib.store.Yookassa;

/**
 * The product being bought through the checkout: its id, description and price in rubles.
 */
public class InAppInfo {
    private final String _inAppID;
    private final String _descriptionInApp;
    private final double _price;

    public InAppInfo(String inAppID, String descriptionInApp, double price) {
        _inAppID = inAppID;
        _descriptionInApp = descriptionInApp;
        _price = price;
    }

    public String getInAppID() {
        return _inAppID;
    }

    public String getDescriptionInApp() {
        return _descriptionInApp;
    }

    public double getPrice() {
        return _price;
    }
}
