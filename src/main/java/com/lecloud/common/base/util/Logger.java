/*
 * Error logging for application code, printed only in developer mode.
 */
package com.lecloud.common.base.util;

/**
 * 应用层使用的日志
 */
public class Logger {

	public static void e(String tag, String msg) {
		LeLog.e(LeLog.LeLogMode.KLogConsoleOnly, tag, msg);
	}
}
