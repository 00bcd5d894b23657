/*
 * Reads strings from a private SharedPreferences file whose name is fixed at construction;
 * getValue returns defValue when the key is absent.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	private SharedPreferences sp;

	public PreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
