package com.braroto.sdk.bi;

/**
 * 统计上报所需的播放信息
 */
public interface StatsParams {

	/** 时长（vlen） */
	String getVideoLength();

	/** 播放地址（url） */
	String getUrl();

	/** 来源页（ref） */
	String getReferrer();

	/** 是否自动播放（ap） */
	String getPlatform();

	/** 0 点播，1 直播（ty） */
	String getType();

	/** 视频类型（vt） */
	String getVideoType();

	/** 内容 id（cid） */
	String getContentId();

	/** 视频 id（vid） */
	String getVideoId();

	/** 客户 id（custid） */
	String getCustomerId();

	/** 当前播放时间，秒 */
	long getCurrentTime();

	/** 直播 id（lid） */
	String getLiveId();

	/** 用户标识（lc） */
	void setLocation(String location);

	/**
	 * Counterpart of setLocation; this is the user identifier reported as lc.
	 */
	String getLocation();

	/** 卡顿类型（bt） */
	String getBlockTime();

	/** 起播耗时（tc） */
	String getTimeCount();

	/** 码率（ry） */
	String getRate();

	/** 直播流 id（sid） */
	String getSessionId();

	/** 活动 id（zid） */
	String getZoneId();

	/** 渠道（ch） */
	String getChannel();

	/** 播放地址里的 ch 参数 */
	String getResolution();
}
