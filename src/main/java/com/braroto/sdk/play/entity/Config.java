/*
 * Holds the settings for one playback. A live playback sets liveId or streamId. An on-demand
 * playback sets userUnique and videoUnique. The class also holds a key, payer name, check code,
 * definition, an autoplay flag and a seek value. Only liveId, userUnique, videoUnique, definition
 * and seek have setters here, so the other fields keep their defaults unless something else sets
 * them.
 */
package com.braroto.sdk.play.entity;

/**
 * 播放配置：直播用 liveId 或 streamId，点播用 userUnique + videoUnique
 */
public class Config {
	/**
	 * MultLivePlayCenter fills only this field when it starts a live playback.
	 */
	private String liveId;
	private String streamId;
	private String userUnique;
	private String videoUnique;
	private String userKey;
	private String payerName;
	private String checkCode;
	private String defination;
	private boolean ap;
	private int seek;

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getStreamId() {
		return streamId;
	}

	public String getUserUnique() {
		return userUnique;
	}

	public void setUserUnique(String userUnique) {
		this.userUnique = userUnique;
	}

	public String getVideoUnique() {
		return videoUnique;
	}

	public void setVideoUnique(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getPayerName() {
		return payerName;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setDefination(String defination) {
		this.defination = defination;
	}

	public boolean isAp() {
		return ap;
	}

	public int getSeek() {
		return seek;
	}

	public void setSeek(int seek) {
		this.seek = seek;
	}
}
