/*
 * Turns a Volley response body into text and hands it to a subclass, which builds the ResultJson.
 * The charset named in the response headers is tried first. If that charset name is unsupported,
 * the platform default charset is used.
 */
package com.lecloud.common.base.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lecloud.common.base.net.json.ResultJson;

import java.io.UnsupportedEncodingException;

public abstract class BaseJsonParser<T> implements DataParser<ResultJson<T>> {
	
	private static final String TAG = "BaseJsonParser";
	
	@Override
	public ResultJson<T> parse(NetworkResponse response) {
		String jsonStr = null;
		try {
			jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonStr = new String(response.data);
		}
		// An empty body returns null without calling parseModel, so callers of parse must handle a
		// null result.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		return parseModel(jsonStr);
	}
	
	/**
	 * 实现对返回体中的实体进行解析
	 * @param jsonStr
	 * @return
	 */
	protected abstract ResultJson<T> parseModel(String jsonStr);

}
