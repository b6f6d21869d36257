/*
 * One live stream, with its rate key, rate name, URL and state code.
 */
package com.braroto.sdk.play.entity;

/**
 * 直播的一路码流
 */
public class Stream {
	/** 正在直播 */
	public static final int STATE_LIVE_PlAYING = 1;

	private String rateType;
	private String rateName;
	private String streamUrl;
	/**
	 * Compared with STATE_LIVE_PlAYING (1) to tell whether the stream is currently live.
	 */
	private int streamState;

	public String getRateType() {
		return rateType;
	}

	public String getRateName() {
		return rateName;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public int getStreamState() {
		return streamState;
	}

	@Override
	public String toString() {
		// A live stream with rate key "16" prints as "16:1".
		return rateType + ":" + streamState;
	}
}
