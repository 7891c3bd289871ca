/*
 * Reads store settings from the app's resources: the Adjust app token, the purchase validation URL
 * and the product list, which is parsed from a string array once and then cached.
 */
package com.calvavo.nthrrch.store;

import com.calvavo.nthrrch.R;

import dev.axmol.lib.AxmolEngine;

import java.util.ArrayList;

public class Config
{
    public static class Item
    {
        public boolean nonConsumable = false;
        public String id;
        public String name;
        public double price = 0.0;

        public String getID()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public double getPrice()
        {
            return price;
        }

        public boolean isNonConsumable()
        {
            return nonConsumable;
        }
    }

    private static Item[] cachedProducts = null;

    /**
     * Entries have the form name;id[;price[;NonConsumable]], so "Gems;gems_01;4.99;NonConsumable"
     * gives a non-consumable item priced 4.99, and fewer than two fields gives null. A missing
     * price stays 0.0, and any other fourth field leaves the item consumable.
     */
    private static Item Parse(String item)
    {
        String[] parts;
        Item result;

        parts = item.split(";");

        if (parts.length < 2)
            return null;

        result = new Item();
        result.name = parts[0];
        result.id = parts[1];

        if (parts.length > 2)
            result.price = Double.parseDouble(parts[2]);

        if (parts.length > 3)
            result.nonConsumable = parts[3].equals("NonConsumable");

        return result;
    }

    public static String getAdjustId()
    {
        return AxmolEngine.getActivity().getString(R.string.AdjustAppToken);
    }

    public static Item[] getProducts()
    {
        if (cachedProducts == null)
        {
            Item p;
            String[] purchases = AxmolEngine.getActivity().getResources().getStringArray(R.array.InAppPurchases);
            ArrayList<Item> processed = new ArrayList<>(purchases.length);

            for (String item : purchases)
            {
                p = Parse(item);
                if (p != null)
                    processed.add(p);
            }

            cachedProducts = processed.toArray(new Item[0]);
        }

        // Later calls return the same array, so all callers share its items.
        return cachedProducts;
    }

    public static String getValidatorUrl()
    {
        return AxmolEngine.getActivity().getString(R.string.PurchaseValidationURL);
    }
}
