/*
 * Holds the process-wide token string; UserData sets it from the saved token and sets it to empty
 * on logout.
 */
package com.sysarex.diantuTV.constants;

public class GlobalFlag {

	/** 请求时携带的 token */
	public static String global_token = "";
}
