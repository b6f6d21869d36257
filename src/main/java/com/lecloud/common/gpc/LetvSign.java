/*
 * Supplies the authentication timestamp. It uses the stored server seconds when that value is
 * non-empty and local Unix seconds otherwise.
 */
package com.lecloud.common.gpc;

/**
 * 点播鉴权签名用的服务器时间
 */
public class LetvSign {

	/** 服务器返回的时间戳（秒），时间校验失败后用它重试 */
	public static String mServerTimestemp;

	/** 请求用的时间戳：有服务器时间用服务器时间，否则用本机时间 */
	static String timestamp() {
		return mServerTimestemp != null && mServerTimestemp.length() > 0 ? mServerTimestemp
				: String.valueOf(System.currentTimeMillis() / 1000);
	}
}
