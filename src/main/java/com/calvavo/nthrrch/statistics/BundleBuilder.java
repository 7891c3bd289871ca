/*
 * Converts JSON text or a string-keyed map into an Android Bundle, storing each value through
 * putValue by its runtime type.
 */
package com.calvavo.nthrrch.statistics;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleBuilder {
    public static Bundle fromJson(String jsonParams)
    {
        try
        {
            // Returns null when the text is not a JSON object, and the reporters pass that null on
            // unchanged.
            JSONObject jsonObject = new JSONObject(jsonParams);
            Bundle bundleObject = new Bundle();
            Iterator<?> jsonKeys = jsonObject.keys();
            while(jsonKeys.hasNext())
            {
                String key = (String) jsonKeys.next();
                Object value = jsonObject.get(key);

                putValue(bundleObject, key, value);
            }

            return bundleObject;
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    public static Bundle fromMap(Map<String, Object> dictParams)
    {
        // A null map yields null rather than an empty Bundle.
        if(dictParams == null)
        {
            return null;
        }

        Bundle bundleObject = new Bundle(dictParams.size());
        for (Map.Entry<String, Object> entry : dictParams.entrySet())
        {
            putValue(bundleObject, entry.getKey(), entry.getValue());
        }

        return bundleObject;
    }

    /**
     * Boxed Integer, Byte, Long, Double, Float and Boolean keep their type. Anything else,
     * including Short, nested JSON objects and arrays, and JSONObject.NULL, is stored as its
     * toString text, so JSON null becomes the string "null".
     */
    private static void putValue(Bundle bundle, String key, Object value)
    {
        if(value instanceof Integer)
        {
            bundle.putInt(key, (Integer) value);
        }

        else if(value instanceof Byte)
        {
            bundle.putByte(key, (Byte) value);
        }

        else if(value instanceof Long)
        {
            bundle.putLong(key, (Long) value);
        }

        else if(value instanceof Double)
        {
            bundle.putDouble(key, (Double) value);
        }

        else if(value instanceof Float)
        {
            bundle.putFloat(key, (Float) value);
        }

        else if(value instanceof Boolean)
        {
            bundle.putBoolean(key, (Boolean) value);
        }
        else
        {
            bundle.putString(key, value.toString());
        }
    }
}
