/*
 * Wraps UTF-8 URL encoding and decoding, returning an empty string when StringUtil.checkStr
 * rejects the input or the charset throws, after printing the trace.
 */
package com.sysarex.diantuTV.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLEncodUtil {

	public static String getEncodeStr(String params) {
		String str = "";
		if(!StringUtil.checkStr(params)) return str;
		try {
			str = URLEncoder.encode(params, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	public static String getDecodeStr(String params) {
		String str = "";
		if(!StringUtil.checkStr(params)) return str;
		try {
			str = URLDecoder.decode(params, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
