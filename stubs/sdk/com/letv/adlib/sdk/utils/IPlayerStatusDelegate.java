// Stand-in for the ad SDK (an ad service that cannot be had here): what the SDK asks of the player.
package com.letv.adlib.sdk.utils;

import android.graphics.Rect;

public interface IPlayerStatusDelegate {

	void WriteLog(String tag, String message, String extra);

	int getCurADPlayerCurTime();

	Rect getPlayerRect();

	int getVideoCurrentTime();

	void pauseVideo();

	void resumeVideo();
}
