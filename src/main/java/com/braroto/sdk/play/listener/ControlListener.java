/*
 * The play controller reports numbered events with variable arguments through this callback.
 */
package com.braroto.sdk.play.listener;

/**
 * 播放控制事件
 */
public interface ControlListener {

	/**
	 * MultLivePlayCenter handles events 90, 10000, 91, 96 and 97 and ignores every other number.
	 */
	void onEvent(int event, Object... args);
}
