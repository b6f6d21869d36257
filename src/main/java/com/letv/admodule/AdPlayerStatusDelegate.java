/*
 * Answers the ad SDK's questions about the player. Only the time query has content: it returns the
 * ad view's remaining time multiplied by 1000, so 5 remaining gives 5000. The other members do
 * nothing or return null or 0.
 */
package com.letv.admodule;

import android.graphics.Rect;

import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

class AdPlayerStatusDelegate implements IPlayerStatusDelegate {
	final ClickableAdView clickableAdView;

	AdPlayerStatusDelegate(ClickableAdView clickableAdView) {
		this.clickableAdView = clickableAdView;
	}

	@Override
	public void WriteLog(String tag, String message, String extra) {
	}

	@Override
	public int getCurADPlayerCurTime() {
		return this.clickableAdView.getRemainingAdTime() * 1000;
	}

	@Override
	public Rect getPlayerRect() {
		return null;
	}

	@Override
	public int getVideoCurrentTime() {
		return 0;
	}

	@Override
	public void pauseVideo() {
	}

	@Override
	public void resumeVideo() {
	}
}
