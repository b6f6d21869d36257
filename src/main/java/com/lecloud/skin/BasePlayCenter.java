/*
 * Abstract play center that exposes its player view and defines the state codes sent to
 * PlayerStateCallback.
 */
package com.lecloud.skin;

import android.view.View;

/**
 * 播放中心：持有播放器视图
 */
public abstract class BasePlayCenter {
	/**
	 * Before the first load and after destroyVideo.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_PLAYING = 2;
	/** 已暂停，可以恢复 */
	public static final int STATE_PAUSED = 3;
	public static final int STATE_ERROR = 4;
	/** 直播已结束，需要重新加载数据 */
	public static final int STATE_ENDED = 5;

	public abstract View getPlayerView();
}
