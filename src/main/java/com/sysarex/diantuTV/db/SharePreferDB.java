/*
 * Wraps one private SharedPreferences file per name: it writes a map of string pairs in a single
 * commit, reads every entry back as a string, and clears the file.
 */
package com.sysarex.diantuTV.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharePreferDB {
	private SharedPreferences mPreferences;

	public SharePreferDB(Context context, String prefName) {
		mPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public boolean saveData(Map<String, String> map) {
		SharedPreferences.Editor editor = mPreferences.edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// commit writes synchronously and returns whether it succeeded, and saveData passes that
		// result on.
		return editor.commit();
	}

	public Map<String, String> readData() {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
			// String.valueOf turns entries that are not strings into their text, so a stored int 5
			// comes back as "5".
			map.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return map;
	}

	public void deletePreference() {
		// clear removes every key, but only in this file.
		mPreferences.edit().clear().commit();
	}
}
