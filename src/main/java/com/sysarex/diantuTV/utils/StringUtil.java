/*
 * Text checks used across the app.
 */
package com.sysarex.diantuTV.utils;

public class StringUtil {

	/** 非空且不是 "null" */
	public static boolean checkStr(String str) {
		// Trimmed before checking, so "   " and " null " both fail.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	public static boolean isEmpty(String str) {
		return !checkStr(str);
	}

	public static boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** 11 位、以 1 开头的手机号 */
	public static boolean isMobileNO(String mobile) {
		// matches covers the whole string, so a 1 followed by exactly ten digits passes, and
		// spaces or a leading + fail.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	public static boolean isNumber(String str) {
		// Digits only: "", "-5" and "1.5" give false.
		return str != null && str.matches("\\d+");
	}
}
