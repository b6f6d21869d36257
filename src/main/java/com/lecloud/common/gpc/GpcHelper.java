/*
 * Builds the on-demand authentication (GPC) GET URL from the user, video, key, payer and check
 * code, a LetvSign timestamp and a retry count. It submits the request on the player Volley queue
 * with a 5-second connect timeout and an 8-second read timeout. GpcParser turns the body into a
 * JSONObject. A parse failure is logged and the result comes back with null data. firstTime and
 * retryCount are static, so every caller shares them.
 */
package com.lecloud.common.gpc;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;

import com.braroto.sdk.play.LiveUrls;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播鉴权（GPC）：向 SDK 的接口主机请求视频的播放信息，结果交给回调
 */
public class GpcHelper {
	public static final String GPC_PATH = "/gpc/getplayurl";

	/** 本次播放还没有发过鉴权请求 */
	public static boolean firstTime = true;

	private static int retryCount;

	public static void gpcRequest(Context context, String userKey, String userUnique, String videoUnique,
			String payerName, String checkCode, String extraParams, BaseCallback callback, int retry) {
		// Kept until the next request or until resetRetryCount sets it to 0.
		retryCount = retry;
		// Cleared on every request; nothing in this class sets it back to true.
		firstTime = false;
		// Each value is encoded, and a null value becomes empty, giving for example
		// "payer_name=&". extraParams is appended as given, so it must start with "&" and already
		// be encoded.
		String url = LiveUrls.BASE_URL + GPC_PATH + "?user=" + encode(userUnique) + "&video=" + encode(videoUnique)
				+ "&key=" + encode(userKey) + "&payer_name=" + encode(payerName) + "&check_code=" + encode(checkCode)
				+ "&ts=" + LetvSign.timestamp() + "&retry=" + retryCount + extraParams;
		LeLog.d("GpcHelper", "gpc 鉴权 url:" + url);
		VolleyExecutor.getPlayerRequestInstance(context).submit(new BaseRequest.Builder().setMethod(Request.Method.GET)
				.setDataParser(new GpcParser()).setConnectTimeout(5000).setReadTimeout(8000)
				.setCallback(callback).setUrl(url).build());
	}

	public static void resetRetryCount() {
		retryCount = 0;
	}

	private static String encode(String value) {
		// Uri.encode percent-encodes reserved characters, so "a&b" becomes "a%26b".
		return value == null ? "" : Uri.encode(value);
	}

	private static class GpcParser extends BaseJsonParser<JSONObject> {
		@Override
		protected ResultJson<JSONObject> parseModel(String jsonStr) {
			ResultJson<JSONObject> result = new ResultJson<JSONObject>();
			try {
				// A body that is not a JSON object, such as an array, throws JSONException.
				result.setData(new JSONObject(jsonStr));
			} catch (JSONException e) {
				LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "GpcHelper", "gpc 数据解析失败", e);
			}
			return result;
		}
	}
}
