/*
 * Reads and writes string values in one private preferences file.
 */
package com.calvavo.nthrrch.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
	private static SharedPreferences sPrefs = null;
	private static final String GDPR_SAVE_FILE = "dat_gdpr_f_wcom";

	public static String Load(Context context, String key) {
		// Get preferences:
		init(context);
		return sPrefs.getString(key,"");
	}

	public static void Save(Context context, String key,String value) {
		// Get preferences:
		init(context);
		sPrefs.edit().putString(key,value).apply();
	}

	private static void init(Context context) {
		// Cached from the application context on first use; later calls reuse it and ignore the
		// context passed in.
		if (sPrefs == null)
			sPrefs = context.getApplicationContext().getSharedPreferences(GDPR_SAVE_FILE, 0);
	}
}
