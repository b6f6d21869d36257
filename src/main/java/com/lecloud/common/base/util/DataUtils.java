/*
 * Helpers for report values: empty values become "-", a per-playback id is kept and renewed, and
 * the device id comes from ANDROID_ID.
 */
package com.lecloud.common.base.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 上报数据的取值：空值用 "-"，播放会话的 uuid，设备号
 */
public class DataUtils {
	/**
	 * getUUID, refUUID and destroy all read or write this field, and all three synchronize on the
	 * class.
	 */
	private static String uuid;

	public static String getData(String value) {
		return TextUtils.isEmpty(value) ? "-" : value;
	}

	/** 当前播放会话的 uuid，没有时新建 */
	public static synchronized String getUUID(Context context) {
		// The context is not used. The first call creates the id, and later calls return the same
		// one until refUUID replaces it or destroy clears it.
		return uuid != null ? uuid : refUUID(context);
	}

	/** 新建播放会话的 uuid */
	public static synchronized String refUUID(Context context) {
		// A random UUID without its dashes leaves 32 hex characters.
		uuid = UUID.randomUUID().toString().replace("-", "");
		return uuid;
	}

	public static synchronized void destroy() {
		uuid = null;
	}

	public static String generateDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID becomes "-".
		return getData(androidId);
	}
}
