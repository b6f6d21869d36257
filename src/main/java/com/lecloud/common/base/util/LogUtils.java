/*
 * buildLog writes the message at debug level under the PlayLog tag; the context is not used.
 */
package com.lecloud.common.base.util;

import android.content.Context;

/**
 * 生成播放的日志
 */
public class LogUtils {

	public static void buildLog(String msg, Context context) {
		LeLog.d(LeLog.LeLogMode.KLogConsoleFile, "PlayLog", msg);
	}
}
