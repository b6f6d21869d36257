/*
 * Sends one form request and returns the response body. The parameters and the global token are
 * joined into a key=value form, which is appended to the path as a query for GET or written as a
 * UTF-8 body otherwise; the connection comes from LCHttpUrlConnection with headers. A non-2xx
 * status or an IOException is logged and gives null, and a connection, once opened, is
 * disconnected on every path.
 */
package com.sysarex.diantuTV.net.service;

import android.content.Context;

import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.net.LCHttpUrlConnection;
import com.sysarex.diantuTV.net.NetUrl;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 网络请求：表单参数，带上登录 token，返回响应内容，失败时返回 null
 */
public class NetRequestService {
	private static final String TAG = "NetRequestService";
	private Context mContext;

	public NetRequestService(Context context) {
		mContext = context;
	}

	/**
	 * method is compared without regard to case, so any value other than GET is sent as POST; a
	 * non-null url replaces the host from NetUrl.
	 */
	public String requestData(String method, String url, String action, Map<String, String> params,
			boolean needCache) {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				appendParam(form, entry.getKey(), entry.getValue());
			}
		}
		// The token goes last, and only when StringUtil.checkStr accepts it.
		if (StringUtil.checkStr(GlobalFlag.global_token)) {
			appendParam(form, "token", GlobalFlag.global_token);
		}
		boolean isGet = "GET".equalsIgnoreCase(method);
		String host = url != null ? url : NetUrl.getHost();
		// Example: a GET with params {a=1}, token t and action "/x" gives "/x?a=1&token=t"; a null
		// action becomes the query alone.
		if (isGet && form.length() > 0) {
			action = (action == null ? "" : action) + "?" + form;
		}
		HttpURLConnection conn = null;
		try {
			conn = LCHttpUrlConnection.getHttpConnectionWithHeader(mContext, host, action);
			if (!isGet) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Integer division maps 200 to 299 to 2, so any other status, 3xx included, counts as
			// failure.
			if (conn.getResponseCode() / 100 != 2) {
				LogUtil.e(TAG, "requestData==" + action + " answered " + conn.getResponseCode());
				return null;
			}
			return LCHttpUrlConnection.decodeConnectionToString(conn);
		} catch (IOException e) {
			LogUtil.e(TAG, "requestData==" + action, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Puts '&' before every pair except the first and writes a null value as empty, so the pair
	 * becomes "key="; values are appended as given.
	 */
	private static void appendParam(StringBuilder form, String key, String value) {
		if (form.length() > 0) {
			form.append('&');
		}
		form.append(key).append('=').append(value == null ? "" : value);
	}
}
