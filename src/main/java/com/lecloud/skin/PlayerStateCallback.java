package com.lecloud.skin;

/**
 * 播放状态回调
 */
public interface PlayerStateCallback {

	/**
	 * @param playerState 播放状态，见 BasePlayCenter 的 STATE_ 常量；5 表示直播已结束，需要重新加载数据
	 */
	void onStateChange(int playerState, Object... args);
}
