/*
 * Activity info parsed from the reply; only the live id is read, and a null id means there is no
 * live.
 */
package com.lecloud.skin.actionlive.model;

/**
 * 活动直播信息：活动对应的直播
 */
public class ActionInfo {
	private String liveId;

	public String getLiveId() {
		return liveId;
	}
}
