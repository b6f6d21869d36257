/*
 * Handles the play-info response of one auth request. It checks the parsed StreamInfoArray, drops
 * non-live streams through LiveAuth.filterAvailableStreams, and then either reports a failure or
 * fills the caller's streamMap and rateNames, keyed by rate type. Failures go to the
 * ControlListener as events and to StatsReporter with a numeric code. The PlayController gets log
 * lines and, on a network failure, the VolleyError. The maps from the constructor are written
 * into, not replaced, so the caller sees the results after the callback runs.
 */
package com.braroto.sdk.play.auth;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.braroto.sdk.bi.StatsReporter;
import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.entity.Stream;
import com.braroto.sdk.play.entity.StreamInfoArray;
import com.braroto.sdk.play.listener.ControlListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

class AuthCallback implements BaseCallback {

	private final ControlListener listener;
	private final String liveId;
	private final String streamId;
	private final PlayController controller;
	private final StatsReporter statistics;
	/**
	 * Filled by handleResult on success, mapping rate type to Stream; it is the same map the
	 * caller passed to LiveAuth.requestAuth.
	 */
	private final HashMap streamMap;
	/**
	 * Maps rate type to rate name; as a LinkedHashMap it keeps the order in which the filtered
	 * streams were inserted.
	 */
	private final LinkedHashMap rateNames;

	AuthCallback(ControlListener controlListener, String liveId, String streamId, PlayController playController,
	             StatsReporter statsReporter, HashMap streamMap, LinkedHashMap rateNames) {
		this.listener = controlListener;
		this.liveId = liveId;
		this.streamId = streamId;
		this.controller = playController;
		this.statistics = statsReporter;
		this.streamMap = streamMap;
		this.rateNames = rateNames;
	}

	@Override
	public void onSuccess(Object response) {
		// The unchecked cast assumes the request's StreamParser produced a
		// ResultJson<StreamInfoArray>; a response of another type throws ClassCastException here.
		handleResult((ResultJson<StreamInfoArray>) response);
	}


	public void handleResult(ResultJson<StreamInfoArray> result) {
		if (result == null) {
			if (listener != null) {
				LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "LiveAuth", "LiveAuth " + "直播鉴权结果为空  " + "liveId\\streamID:" + (liveId != null ? liveId : streamId));
				// Event 90 with -1 is the failure signal used for a null result, for null data and
				// for an empty stream list alike.
				listener.onEvent(90, -1);
			}
			controller.buildLog("response为空");
		}else {
			StreamInfoArray streamInfoArray = result.getData();
			if (streamInfoArray == null) {
				//鉴权解析后为空
				if (listener != null) {
					LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "LiveAuth", "LiveAuth " + "直播鉴权拿到的地址为空，数据解析失败 " + "liveId\\streamID:" + (liveId != null ? liveId : streamId));
					listener.onEvent(90, -1);
				}
				statistics.sendReport("init", "502");
				controller.buildLog("返回的Stream为空");
			} else {
				List<Stream> streamArray = streamInfoArray.getStreams();
				controller.setCustomerId(streamInfoArray.getCustomerId());
				controller.buildLog("Streams：" + streamArray);
				// filterAvailableStreams removes non-live streams from streamArray in place and
				// returns that same list, so streamArray and streams are one object afterwards.
				List<Stream> streams = LiveAuth.filterAvailableStreams(streamArray);

				controller.buildLog("晒选后的Streams：" + streams);
				if (streams == null || streams.size() == 0) {
					if (listener != null) {
						listener.onEvent(90, -1);
						statistics.sendReport("init", "-1");
					}
					// The server errCode picks the stats code: empty gives 50 with no extra event,
					// the four known codes give 5, 12, 54 or 4, and anything else gives 51. For a
					// non-empty code the same number is also sent as event 97; for example E06103
					// reports init/54 and fires onEvent(97, 54).
					String errCode = streamInfoArray.getErrCode();
					LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "LiveAuth", "LiveAuth " + "直播鉴权失败 " + "liveId\\streamID:" + (liveId != null ? liveId : streamId) +
							",code:" + errCode + ",message:" + streamInfoArray.getErrMsg());
					if (TextUtils.isEmpty(errCode)) {
						statistics.sendReport("init", "50");
					} else if(errCode.equals("E06101")){
						statistics.sendReport("init", "5");
						if (listener != null) listener.onEvent(97, 5);
					}else if(errCode.equals("E06102")){
						statistics.sendReport("init", "12");
						if (listener != null) listener.onEvent(97, 12);
					}else if(errCode.equals("E06103")){
						statistics.sendReport("init", "54");
						if (listener != null) listener.onEvent(97, 54);
					}else if(errCode.equals("E06104")){
						statistics.sendReport("init", "4");
						if (listener != null) listener.onEvent(97, 4);
					}else {
						//未知错误
						statistics.sendReport("init", "51");
						if (listener != null) listener.onEvent(97, 51);
					}
				} else {
					// Streams that share a rate type overwrite each other, so the last one in list
					// order wins in both maps.
					for (Stream stream : streams) {
						streamMap.put(stream.getRateType(),stream);
						rateNames.put(stream.getRateType() , stream.getRateName());
					}
					if (listener != null) {
						LeLog.d(LeLog.LeLogMode.KLogConsoleFile, "LiveAuth", "LiveAuth " + "直播鉴权成功 " + "liveId\\streamID:" + (liveId != null ? liveId : streamId));
						// The listener gets a new LinkedHashSet copied from streamMap's keys, so
						// changing that set does not touch streamMap; the title and time-shift
						// value are passed with it.
						listener.onEvent(90, 0, new LinkedHashSet(streamMap.keySet()), streamInfoArray.getTitle(), streamInfoArray.getAbTimeShift());
						statistics.report("init");
						controller.seCongigChanged(true);
					}
				}
			}
		}
	}

	@Override
	public void onFail(VolleyError volleyError) {
		LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "LiveAuth", "LiveAuth " + "直播鉴权请求失败 " + "liveId\\streamID:" + (liveId != null ? liveId : streamId));
		// Volley calls onFail only after AuthRetryPolicy.retry rethrows, so this runs once the
		// retry hosts are used up or retry fails otherwise.
		controller.requestError(volleyError, true);
		controller.buildLog("鉴权失败"+volleyError.getMessage());
	}
}
