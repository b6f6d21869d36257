/*
 * Builds and submits the live play-info auth request and keeps the static retry state that
 * AuthRetryPolicy reads. requestAuth fills the LiveUrls path template from liveId or streamId, the
 * play type and a key from KeyUtil. It stores the result in urlSuffix for retries and submits a
 * GET whose response goes through StreamParser to AuthCallback. filterAvailableStreams is the
 * helper AuthCallback uses to drop streams that are not live.
 */
package com.braroto.sdk.play.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.braroto.sdk.bi.StatsReporter;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.LeLog;
import com.braroto.sdk.play.LiveUrls;
import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.entity.Stream;
import com.braroto.sdk.play.listener.ControlListener;
import com.braroto.sdk.play.parser.StreamParser;
import com.braroto.sdk.play.util.KeyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveAuth {


	/**
	 * Path and query without the host; set by each requestAuth call and appended by
	 * AuthRetryPolicy to each retry host.
	 */
	static String urlSuffix;

	static final String[] RETRY_HOSTS = {"http://203.0.113.10", "http://203.0.113.11", "http://203.0.113.12"};

	/**
	 * Index of the next retry host; it is static, so it carries over between requests until
	 * resetRetryCount sets it to 0.
	 */
	static int retryIndex = 0;


	public static void requestAuth(Context context, PlayController playController, String liveId, String streamId,
	                     boolean isLive, final ControlListener controlListener, StatsReporter statsReporter,
	                     final HashMap streamMap, final LinkedHashMap<String, String> rateNames ,boolean isLetv) {
		//get liveAuth
		String path = "";
		// liveId wins when both are set; if both are empty the template is never used, and the URL
		// carries only the optional isLetv flag after BASE_URL.
		if (!TextUtils.isEmpty(liveId)) {
			path = LiveUrls.PLAY_INFO_PATH.replace("liveIdParams", "liveId=" + liveId);
		} else if (!TextUtils.isEmpty(streamId)) {
			path = LiveUrls.PLAY_INFO_PATH.replace("liveIdParams", "streamId" + "=" + streamId);
		}
		if(isLetv){
			path = path + "&isLetv=1";
		}
		// Example: isLive true and liveId 42 give
		// /v3/rtmp/rtmplive/playInfo?liveId=42&keyType=2&key=(KeyUtil key)&playType=2.
		urlSuffix = path.replace("playTypeValue", isLive ? "2" : "1").replace("keyValue",
		                                                                      KeyUtil.getKey(context));

		String urlString = LiveUrls.BASE_URL + urlSuffix;
		LeLog.d("LiveAuth","直播鉴权 liveAuth urlString:"+urlString);
		playController.buildLog("访问网络 开始鉴权");
		playController.buildLog("鉴权地址："+urlString);
		AuthRetryPolicy retryPolicy = new AuthRetryPolicy(liveId, streamId);
		// The policy keeps a reference to its request because retry redirects that request, and
		// the request uses this policy for its retries.
		retryPolicy.request = new BaseRequest.Builder().setMethod(Request.Method.GET).setDataParser(new StreamParser())
		                                               .setConnectTimeout(5000).setReadTimeout(8000)
		                                               .setCallback(new AuthCallback(controlListener, liveId, streamId,
		                                                                             playController, statsReporter,
		                                                                             streamMap, rateNames))
		                                               .setUrl(urlString).setRetryPolicy(retryPolicy).build();
		VolleyExecutor.getPlayerRequestInstance(context).submit(retryPolicy.request);
	}

	public static void resetRetryCount(){
		retryIndex = 0;
	}

	/**
	 * 剔除非直播中的 Stream
	 *
	 * @param streamArray 服务器返回的数组
	 */
	static List<Stream> filterAvailableStreams(List<Stream> streamArray) {
		List<Stream> removeList;
		if (streamArray != null) {
			removeList = new ArrayList<Stream>();
			for (Stream stream : streamArray) {
				// Every state other than STATE_LIVE_PlAYING is removed; a null list is returned as
				// null.
				if (stream.getStreamState() != Stream.STATE_LIVE_PlAYING) {
					removeList.add(stream);
					LeLog.w("LiveAuth", "从服务器中返回不可用的视频码率：" + stream.getRateType() + ";" + "当前码率状态：" + stream.getStreamState() + ";不可用的视频地址：" + stream.getStreamUrl());
				}
			}
			// removeAll can throw, for example UnsupportedOperationException on a fixed-size list;
			// the failure is only logged and the list is returned unfiltered.
			try {
				streamArray.removeAll(removeList);
			} catch (Exception e) {
				Log.e("LiveAuth", "清除无用码率失败。当前直播存在无用码率");
			}
		}

		return streamArray;
	}

}
