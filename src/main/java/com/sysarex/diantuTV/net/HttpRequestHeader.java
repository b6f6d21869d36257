/*
 * Opens a connection through LCHttpUrlConnection and, when one is returned, sets 15-second connect
 * and read timeouts and a UTF-8 form content type before handing it back.
 */
package com.sysarex.diantuTV.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class HttpRequestHeader {

	private static final int TIME_OUT = 15000;

	/**
	 * 获取携带头部的远程连接请求
	 */
	public static HttpURLConnection constructHeader(Context context, String host, String urlPath)
			throws MalformedURLException, IOException {
		HttpURLConnection conn = LCHttpUrlConnection.getHttpConnection(host, urlPath);
		// A null connection is returned unchanged, so callers have to check for it.
		if (conn != null) {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		}
		return conn;
	}
}
