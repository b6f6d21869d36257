/*
 * Sends a multipart POST of text fields and files through a connection from LCHttpUrlConnection.
 * It returns the response text, or null on a non-2xx status or an I/O failure.
 */
package com.sysarex.diantuTV.utils;

import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.net.LCHttpUrlConnection;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class HttpClientUtil {

	/**
	 * multipart 提交文字参数和文件（参数名 → 本地文件路径），带上登录 token；返回响应内容，失败时返回 null
	 */
	public static String allInfoPost(String url, HashMap<String, String> params, HashMap<String, String> files) {
		// Text parts are declared UTF-8 so Chinese values keep their bytes; params and files must
		// be non-null maps, and empty ones add no parts.
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		// The token is added only when checkStr accepts it, so an empty or null token sends no
		// part; a token key in params is sent too, giving two parts.
		if (StringUtil.checkStr(GlobalFlag.global_token)) {
			builder.addTextBody("token", GlobalFlag.global_token, text);
		}
		for (Map.Entry<String, String> entry : files.entrySet()) {
			// Only the path is recorded here; a missing file fails while the body is written, and
			// the call then returns null.
			builder.addBinaryBody(entry.getKey(), new File(entry.getValue()));
		}
		HttpEntity entity = builder.build();
		HttpURLConnection conn = null;
		try {
			conn = LCHttpUrlConnection.getHttpConnection(url, null);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The header value is taken from the entity because it carries the boundary that
			// separates the parts.
			conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			// Integer division keeps only the status class: 201 gives 2 and passes, while 404
			// gives 4 and returns null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			return LCHttpUrlConnection.decodeConnectionToString(conn);
		} catch (IOException e) {
			LogUtil.e("HttpClientUtil", "allInfoPost==" + url, e);
			return null;
		} finally {
			// Runs on every exit, including the early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
