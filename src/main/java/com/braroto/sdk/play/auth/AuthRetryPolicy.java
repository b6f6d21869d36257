/*
 * Volley retry policy for the auth request. Each retry redirects the same request to the next host
 * in LiveAuth.RETRY_HOSTS, appends LiveAuth.urlSuffix, and advances the static
 * LiveAuth.retryIndex. That counter is shared by every request until LiveAuth.resetRetryCount sets
 * it back to 0.
 */
package com.braroto.sdk.play.auth;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lecloud.common.base.util.LeLog;

class AuthRetryPolicy implements RetryPolicy {

	/** the request this policy retries, set once it is built */
	Request<?> request;

	private final String liveId;
	private final String streamId;

	AuthRetryPolicy(String liveId, String streamId) {
		this.liveId = liveId;
		this.streamId = streamId;
	}

	@Override
	public int getCurrentTimeout() {
		return 5000;
	}

	@Override
	public int getCurrentRetryCount() {
		return LiveAuth.retryIndex;
	}


	@Override
	public void retry(VolleyError volleyError) throws VolleyError {
		if (LiveAuth.retryIndex >= LiveAuth.RETRY_HOSTS.length) {
			//处理超过重试最大次数
			throw volleyError;
		}
		// With three hosts, indexes 0, 1 and 2 give three retries; the fourth failure sees index 3
		// and rethrows.
		String requestUrl = LiveAuth.RETRY_HOSTS[LiveAuth.retryIndex] + LiveAuth.urlSuffix;

		LeLog.d(LeLog.LeLogMode.KLogConsoleFile, "LiveAuth", "LiveAuth " + "直播鉴权请求重试 " + "liveId\\streamID:" + (liveId != null ? liveId : streamId) + "重试地址：" + requestUrl);
		request.setRedirectUrl(requestUrl);
		Log.w("LiveAuth", "[LiveAuth] retry retryCount:" + LiveAuth.retryIndex + "======" + "URL:" + requestUrl);
		LiveAuth.retryIndex++;
	}
}
