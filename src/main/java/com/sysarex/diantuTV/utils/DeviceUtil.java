/*
 * Builds a device identifier, with a fallback, and a pipe-joined device description.
 */
package com.sysarex.diantuTV.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/** 设备号；系统不给 IMEI 时用 ANDROID_ID */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (RuntimeException e) {
			LogUtil.d("DeviceUtil", "getImei==" + e.getMessage());
		}
		// checkStr also rejects the literal text null, so that value falls back as well.
		if (!StringUtil.checkStr(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/** 设备信息：设备号、型号、系统版本 */
	public static String getEncryptDeviceInfo(Context context) {
		// The result has the form id|model|release, with no encoding applied.
		return getImei(context) + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
	}
}
