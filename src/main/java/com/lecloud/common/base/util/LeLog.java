/*
 * Writes to Android Log at debug, warn and error levels, gated by toConsole. The overloads without
 * a mode use console-only mode.
 */
package com.lecloud.common.base.util;

import android.util.Log;

/**
 * SDK 日志：控制台输出只在开发者模式下进行
 */
public class LeLog {

	/** 输出方式 */
	public enum LeLogMode {
		KLogConsoleOnly, KLogConsoleFile, KLogFileOnly
	}

	public static void d(String tag, String msg) {
		d(LeLogMode.KLogConsoleOnly, tag, msg);
	}

	public static void d(LeLogMode mode, String tag, String msg) {
		if (toConsole(mode)) {
			// String.valueOf turns a null message into "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		w(LeLogMode.KLogConsoleOnly, tag, msg);
	}

	public static void w(LeLogMode mode, String tag, String msg) {
		if (toConsole(mode)) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(LeLogMode mode, String tag, String msg) {
		if (toConsole(mode)) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(LeLogMode mode, String tag, String msg, Throwable tr) {
		if (toConsole(mode)) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	/**
	 * KLogFileOnly never prints. The other two modes print only while LeConstants reports
	 * developer mode. This class does no file output.
	 */
	private static boolean toConsole(LeLogMode mode) {
		return mode != LeLogMode.KLogFileOnly && LeConstants.isDeveloperMode();
	}
}
