/*
 * Formats a remaining time: 90,061,000 ms is one day plus 3,661 s, giving 1天 01:01:01, and
 * negative input gives 00:00:00.
 */
package com.sysarex.diantuTV.utils;

public class CountDownTimeUtil {

	/** 剩余毫秒数转为 "HH:mm:ss"，超过一天时前面加 "N天 " */
	public static String getDifference(long millis) {
		long seconds = Math.max(0, millis / 1000);
		long days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
		return days > 0 ? days + "天 " + time : time;
	}
}
