/*
 * Stores read markers as string key-value pairs in the "sxjs_userdata" preferences through
 * SharePreferDB. Each save writes to the store and then reloads the cached map, and getRead
 * answers from that map without reading the store again.
 */
package com.sysarex.diantuTV.db.service;

import android.content.Context;

import com.sysarex.diantuTV.db.SharePreferDB;

import java.util.Map;

public class HaveReadService {
	private Context mContext;
	private SharePreferDB mSharePreferDB;
	private Map<String, String> maps;

	public HaveReadService(Context context) {
		mContext = context;
		mSharePreferDB = new SharePreferDB(mContext, "sxjs_userdata");
		// Read once here, and again after each save.
		maps = readUserData();
	}

	/** 存入已读标识 */
	public void saveData(Map<String, String> map) {
		mSharePreferDB.saveData(map);
		maps = readUserData();
		
	}

	/** 读取已读是否的标识 */
	public String getRead(String key) {
		String value = null;
		// getRead returns null when there is no cached map or it is empty, just as it does for a
		// missing key.
		if (maps != null && !maps.isEmpty()) {
			value = maps.get(key);
		}
		return value;
	}
	
	public void clearData() {
		mSharePreferDB.deletePreference();
	}

	/** 先把配置的数据都读取出来 */
	private Map<String, String> readUserData() {
		return mSharePreferDB.readData();
	}
}
