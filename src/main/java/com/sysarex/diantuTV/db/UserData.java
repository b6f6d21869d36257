/*
 * Keeps the logged-in user's profile in static fields. setUserData copies the saved login
 * preferences into them and into the global request token, and logout blanks them while keeping
 * the phone number. Every value is read back as a saved string, and golds is parsed to an int.
 */
package com.sysarex.diantuTV.db;

import android.content.Context;

import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.db.service.UserDataService;

import java.util.Map;

/**
 * 当前登录用户
 */
public class UserData {
	public static String userId;
	public static String userPhone;
	public static String userRealName;
	public static String user_head;
	public static String usernick;
	public static String userToken;
	/** 友盟推送的设备号 */
	public static String device_token;
	public static int glods;

	private Context mContext;

	public UserData(Context context) {
		mContext = context;
	}

	/** 把保存的登录信息读入内存 */
	public void setUserData() {
		Map<String, String> map = new UserDataService(mContext).readData();
		userId = map.get("user_id");
		usernick = map.get("user_nick");
		userRealName = map.get("user_realname");
		userToken = map.get("user_token");
		user_head = map.get("user_head");
		// A missing phone entry leaves the current value, so a number kept after logout survives a
		// reload that has none.
		if (map.get("user_phone") != null) {
			userPhone = map.get("user_phone");
		}
		try {
			// parseInt throws NumberFormatException both for null and for non-numeric text, so a
			// missing or bad "golds" entry gives 0.
			glods = Integer.parseInt(map.get("golds"));
		} catch (NumberFormatException e) {
			glods = 0;
		}
		// A null token becomes the empty string, so the global token is never null.
		GlobalFlag.global_token = userToken == null ? "" : userToken;
	}

	/** 退出登录，保留手机号 */
	public void logout() {
		// Only memory is cleared here; the saved preferences are not changed by this method.
		userId = null;
		usernick = null;
		userRealName = null;
		userToken = null;
		user_head = null;
		glods = 0;
		GlobalFlag.global_token = "";
	}
}
