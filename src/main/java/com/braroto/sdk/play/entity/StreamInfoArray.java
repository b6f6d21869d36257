/*
 * Live authentication result holding the available streams, customer id, error code and message,
 * title and an untyped time-shift value, all read-only.
 */
package com.braroto.sdk.play.entity;

import java.util.List;

/**
 * 直播鉴权结果
 */
public class StreamInfoArray {
	private List<Stream> streams;
	private String customerId;
	private String errCode;
	private String errMsg;
	private String title;
	private Object abTimeShift;

	public List<Stream> getStreams() {
		return streams;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getTitle() {
		return title;
	}

	public Object getAbTimeShift() {
		return abTimeShift;
	}
}
