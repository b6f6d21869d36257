/*
 * Reads and writes strings in a private SharedPreferences file whose name is given at
 * construction.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPHelper {
	private final SharedPreferences mPreferences;

	public SPHelper(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// apply writes in the background and reports no failure.
		mPreferences.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		// Returns null when the key is absent.
		return mPreferences.getString(key, null);
	}
}
