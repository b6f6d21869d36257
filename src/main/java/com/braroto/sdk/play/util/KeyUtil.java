/*
 * Uses the verified application package name from AppInfo as the live authentication key.
 */
package com.braroto.sdk.play.util;

import android.content.Context;

import com.braroto.sdk.play.e.AppInfo;

/**
 * 直播鉴权的 key（keyType=2）：校验过的应用包名
 */
public class KeyUtil {

	public static String getKey(Context context) {
		return AppInfo.getVerifiedPackage(context);
	}
}
