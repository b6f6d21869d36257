/*
 * Holds process-wide static state: a Context stored by setContext, and a developer-mode flag that
 * stays true until setDeveloperMode changes it.
 */
package com.lecloud.common.base.util;

import android.content.Context;

/**
 * 常量类
 */
public class LeConstants {

	private static Context context = null;

	/**是否是开发者模式
	 */
	private static boolean developerMode = true;
	
	public static void setContext(Context context) {
		LeConstants.context = context;
	}
	
	public static Context getContext() {
		return context;
	}

	public static void setDeveloperMode(boolean developerMode) {
		LeConstants.developerMode = developerMode;
	}

	public static boolean isDeveloperMode() {
		return developerMode;
	}
	
}
