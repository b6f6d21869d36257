/*
 * Receives the total ad countdown in seconds when the ad timer starts.
 */
package com.letv.admodule;

/**
 * 广告倒计时接口
 *
 */
public interface AdTimerInterface {
	void adTimer(int countTime);
}
