/*
 * Stores, reads and clears the login record in the "sxjs_user_login" preferences file;
 * UserData.setUserData reads it through readData using keys such as user_id and user_token.
 */
package com.sysarex.diantuTV.db.service;

import android.content.Context;

import com.sysarex.diantuTV.db.SharePreferDB;

import java.util.Map;

public class UserDataService {
	private SharePreferDB mSharePreferDB;

	public UserDataService(Context context) {
		mSharePreferDB = new SharePreferDB(context, "sxjs_user_login");
	}

	/** 保存登录用户信息 */
	public boolean saveData(Map<String, String> map) {
		return mSharePreferDB.saveData(map);
	}

	public Map<String, String> readData() {
		return mSharePreferDB.readData();
	}

	public void clearData() {
		mSharePreferDB.deletePreference();
	}
}
