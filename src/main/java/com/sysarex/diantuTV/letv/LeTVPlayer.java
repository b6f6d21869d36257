/*
 * Wraps one MultLivePlayCenter and adds its player view to the given layout when constructed.
 * Callers play a stream by id, set its definition or flip its orientation through the wrapper.
 * They end playback with destroy, passing the same layout so the player is torn down and its views
 * are removed.
 */
package com.sysarex.diantuTV.letv;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.sysarex.diantuTV.utils.StringUtil;

public class LeTVPlayer {
	private Context mContext;
	private MultLivePlayCenter mPlayerView;

	public LeTVPlayer(Context context, RelativeLayout mPlayerLayoutView, int playerW, int playerH) {
		mContext = context;
		mPlayerView = new MultLivePlayCenter(mContext, false);
		mPlayerView.setRelease(false);
		mPlayerView.isShowSubLiveView(false);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());
	}

	public MultLivePlayCenter getMultLivePlay() {
		return mPlayerView;
	}

	public void letv_play(String vuid) {
		// Ids that StringUtil.checkStr rejects are ignored, and no playback starts.
		if (StringUtil.checkStr(vuid)) {
			mPlayerView.playAction(vuid);
		}
	}

	public void destroy(RelativeLayout mPlayerLayoutView) {
		/** 先销毁播放器，再移除视图 */
		mPlayerView.destroyVideo();
		mPlayerLayoutView.removeAllViews();
	}

	public void toggleSubMultLiveView(int orientation) {
		// Landscape switches the player to portrait; any other value, portrait included, switches
		// it to landscape.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPlayerView.changeOrientation(Configuration.ORIENTATION_PORTRAIT);
		} else {
			mPlayerView.changeOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	/** 设置清晰度 */
	public void setDefinition(String definition) {
		mPlayerView.setDefinition(definition);
	}
}
