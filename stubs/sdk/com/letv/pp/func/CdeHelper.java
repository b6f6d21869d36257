// Stand-in for the CDE engine (a native P2P proxy that cannot be had here): a pass-through. start()
// marks it ready and broadcasts com.letv.pp.action.cde_ready to the own package; every URL call
// hands back the URL it gets.
package com.letv.pp.func;

import android.content.Context;
import android.content.Intent;

public class CdeHelper {
	private static final long PORT = 6990;
	private final Context mContext;
	private boolean mReady;

	private CdeHelper(Context context) {
		mContext = context;
	}

	public static CdeHelper getInstance(Context context, String params) {
		return new CdeHelper(context);
	}

	public void start() {
		mReady = true;
		mContext.sendBroadcast(new Intent("com.letv.pp.action.cde_ready").setPackage(mContext.getPackageName()));
	}

	public void stop() {
		mReady = false;
	}

	public boolean isReady() {
		return mReady;
	}

	public long getServicePort() {
		return PORT;
	}

	public String getServiceVersion() {
		return "stand-in";
	}

	public String getLinkshellUrl(String url) {
		return url;
	}

	public String getLinkshellUrl2(String url) {
		return url;
	}

	public String getPlayUrl(String url) {
		return url;
	}

	public String getPlayUrl(String url, String rate, String extra) {
		return url;
	}

	public void pausePlay(String url) {
	}

	public void resumePlay(String url) {
	}

	public void stopPlay(String url) {
	}
}
