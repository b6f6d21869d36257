/*
 * Sends a plain GET to a full URL and returns the response text, or null on I/O failure.
 */
package com.sysarex.tiantuTv.net.directconnet;

import com.sysarex.diantuTV.net.LCHttpUrlConnection;
import com.sysarex.diantuTV.utils.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 直接访问完整地址（GET），返回响应内容，失败时返回 null
 */
public class DirectConnect {

	public String connetSer(String url) {
		HttpURLConnection conn = null;
		try {
			conn = LCHttpUrlConnection.getHttpConnection(url, null);
			// Allows 15 s to connect and 15 s between reads.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			return LCHttpUrlConnection.decodeConnectionToString(conn);
		} catch (IOException e) {
			LogUtil.e("DirectConnect", "connetSer==" + url, e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every exit, including the failure path.
				conn.disconnect();
			}
		}
	}
}
