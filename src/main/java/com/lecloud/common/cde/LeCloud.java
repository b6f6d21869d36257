/*
 * SDK entry point. init stores the application context in LeConstants, then creates and
 * initializes a CDEHelper kept in a static field. destory shuts that helper down and clears the
 * field, so getCDEHelper returns null again.
 */
package com.lecloud.common.cde;

import android.content.Context;

import com.lecloud.common.base.util.LeConstants;

/**
 * SDK 入口：初始化和释放 CDE 服务
 */
public class LeCloud {
	private static CDEHelper sCDEHelper;

	public static void init(Context context) {
		LeConstants.setContext(context.getApplicationContext());
		sCDEHelper = CDEHelper.newInstance(context.getApplicationContext());
		sCDEHelper.init();
	}

	public static void destory() {
		// Does nothing if init never ran or destory already ran.
		if (sCDEHelper != null) {
			sCDEHelper.destory();
			sCDEHelper = null;
		}
	}

	/** 未初始化时为 null */
	public static CDEHelper getCDEHelper() {
		return sCDEHelper;
	}
}
